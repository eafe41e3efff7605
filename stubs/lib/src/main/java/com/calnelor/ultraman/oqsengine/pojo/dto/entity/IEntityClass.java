package com.calnelor.ultraman.oqsengine.pojo.dto.entity;

import java.util.List;

/**
 * Stand-in for the entity engine's entity metadata: code, display name and fields.
 */
public interface IEntityClass {

    String code();

    String name();

    List<IEntityField> fields();
}
