package com.calnelor.ultraman.oqsengine.sdk.business.meta.service;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.EntityId;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.EntityInstance;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.EntityKey;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.vo.DataCollection;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for the entity SDK's business facade: entity metadata by code and record access
 * without sharding. Implemented over the in-memory store by MemoryBusinessFacade.
 */
public interface BusinessFacade {

    IEntityClass load(String entityCode);

    Long countAll(IEntityClass entityClass);

    Long count(IEntityClass entityClass, ExpQuery query);

    Long create(IEntityClass entityClass, Map<String, Object> values);

    Integer createMulti(IEntityClass entityClass, List<Map<String, Object>> values);

    Integer deleteOne(EntityId entityId);

    Integer deleteMulti(List<EntityId> entityIds);

    Integer deleteByKey(EntityKey entityKey);

    Integer deleteByCondition(IEntityClass entityClass, ExpQuery query);

    Integer deleteByConditionByBatch(IEntityClass entityClass, ExpQuery query);

    Integer updateById(EntityId entityId, Map<String, Object> values);

    /**
     * Each map names the record to change by its "id".
     */
    Integer updateMulti(IEntityClass entityClass, List<Map<String, Object>> values);

    Integer updateByKey(EntityKey entityKey, Map<String, Object> values);

    /**
     * Every match, the query's range not applied.
     */
    Iterator<EntityInstance> findAll(IEntityClass entityClass, ExpQuery query);

    /**
     * One page (the query's range) and the number of all matches.
     */
    DataCollection<EntityInstance> findByCondition(IEntityClass entityClass, ExpQuery query);

    Optional<EntityInstance> findOne(EntityId entityId);

    Optional<EntityInstance> findOneByKey(EntityKey entityKey);
}
