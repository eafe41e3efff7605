package com.calnelor.ultraman.oqsengine.pojo.dto.entity;

/**
 * Stand-in for the entity engine's field types.
 */
public enum FieldType {
    BOOLEAN,
    ENUM,
    DATETIME,
    LONG,
    STRING,
    STRINGS,
    DECIMAL
}
