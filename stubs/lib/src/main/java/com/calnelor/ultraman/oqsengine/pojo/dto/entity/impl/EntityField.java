package com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.FieldType;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;

/**
 * Stand-in for the entity engine's field metadata. The store knows no display names, so the
 * display name is the field code.
 */
public class EntityField implements IEntityField {

    private final String name;
    private final FieldType type;

    public EntityField(String name, FieldType type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String cnName() {
        return name;
    }

    @Override
    public String dictId() {
        return null;
    }

    @Override
    public FieldType type() {
        return type;
    }
}
