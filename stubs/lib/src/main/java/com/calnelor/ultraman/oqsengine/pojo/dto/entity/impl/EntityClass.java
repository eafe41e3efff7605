package com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.FieldType;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the entity engine's entity metadata. The in-memory store creates one per entity
 * code it is handed and adds fields from the entity's model class and from the values saved.
 */
public class EntityClass implements IEntityClass {

    private final String code;
    private volatile String name;
    private final Map<String, IEntityField> fields = new LinkedHashMap<>();

    public EntityClass(String code) {
        this.code = code;
        this.name = code;
    }

    @Override
    public String code() {
        return code;
    }

    @Override
    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public List<IEntityField> fields() {
        synchronized (fields) {
            return new ArrayList<>(fields.values());
        }
    }

    public boolean hasField(String fieldCode) {
        synchronized (fields) {
            return fields.containsKey(fieldCode);
        }
    }

    /**
     * Adds the field unless it is known already.
     */
    public void addField(String fieldCode, FieldType type) {
        synchronized (fields) {
            fields.putIfAbsent(fieldCode, new EntityField(fieldCode, type));
        }
    }

    @Override
    public String toString() {
        return "EntityClass{" + code + "}";
    }
}
