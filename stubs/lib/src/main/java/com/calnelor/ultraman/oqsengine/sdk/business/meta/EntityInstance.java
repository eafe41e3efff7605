package com.calnelor.ultraman.oqsengine.sdk.business.meta;

import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;

/**
 * Stand-in for the entity SDK's loaded record of an entity.
 */
public class EntityInstance {

    private final Record record;

    public EntityInstance(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }
}
