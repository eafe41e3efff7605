package com.calnelor.ultraman.oqsengine.sdk.business.meta;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;

/**
 * Stand-in for the entity SDK's loaded record of an entity.
 */
public class EntityInstance {

    private final IEntityClass entityClass;
    private final Record record;

    public EntityInstance(IEntityClass entityClass, Record record) {
        this.entityClass = entityClass;
        this.record = record;
    }

    public IEntityClass getEntityClass() {
        return entityClass;
    }

    public Record getRecord() {
        return record;
    }
}
