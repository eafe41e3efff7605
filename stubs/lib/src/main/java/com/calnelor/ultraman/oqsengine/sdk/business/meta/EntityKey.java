package com.calnelor.ultraman.oqsengine.sdk.business.meta;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;

import io.vavr.Tuple2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the entity SDK's reference to records by field values: entity and (field code,
 * value) pairs that must all match.
 */
public final class EntityKey {

    private final IEntityClass entityClass;
    private final List<Tuple2<String, Object>> keys;

    private EntityKey(IEntityClass entityClass, List<Tuple2<String, Object>> keys) {
        this.entityClass = entityClass;
        this.keys = keys;
    }

    @SafeVarargs
    public static EntityKey of(IEntityClass entityClass, Tuple2<String, Object>... keys) {
        return new EntityKey(entityClass, keys == null ? Collections.emptyList() : Arrays.asList(keys));
    }

    public IEntityClass entityClass() {
        return entityClass;
    }

    public List<Tuple2<String, Object>> keys() {
        return keys;
    }
}
