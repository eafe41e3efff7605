package com.calnelor.ultraman.oqsengine.pojo.dto.entity;

import java.util.List;

/**
 * Stand-in for the entity engine's entity metadata: id (the bo id), code, display name and fields.
 */
public interface IEntityClass {

    long id();

    String code();

    String name();

    List<IEntityField> fields();
}
