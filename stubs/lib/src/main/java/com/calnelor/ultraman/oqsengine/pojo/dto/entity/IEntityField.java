package com.calnelor.ultraman.oqsengine.pojo.dto.entity;

/**
 * Stand-in for the entity engine's field metadata: code (name), display name, dictionary and type.
 */
public interface IEntityField {

    String name();

    String cnName();

    String dictId();

    FieldType type();
}
