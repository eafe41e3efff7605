package com.calnelor.ultraman.oqsengine.sdk.business.meta;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;

/**
 * Stand-in for the entity SDK's reference to one record: entity and id.
 */
public final class EntityId {

    private final IEntityClass entityClass;
    private final Long id;

    private EntityId(IEntityClass entityClass, Long id) {
        this.entityClass = entityClass;
        this.id = id;
    }

    public static EntityId of(IEntityClass entityClass, Long id) {
        return new EntityId(entityClass, id);
    }

    public IEntityClass entityClass() {
        return entityClass;
    }

    public Long id() {
        return id;
    }
}
