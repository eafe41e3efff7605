package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.EntityId;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.EntityInstance;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.EntityKey;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.service.BusinessFacade;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFactory;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.DataCollection;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import io.vavr.Tuple2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Stand-in for the entity SDK's business facade, over the in-memory store without a shard:
 * reads see every partition, new records go to the shared one.
 */
public class MemoryBusinessFacade implements BusinessFacade {

    private final MemoryEntityStore store;

    public MemoryBusinessFacade(MemoryEntityStore store) {
        this.store = store;
    }

    @Override
    public IEntityClass load(String entityCode) {
        return store.entity(entityCode);
    }

    @Override
    public Long countAll(IEntityClass entityClass) {
        return store.count(null, entityClass, null);
    }

    @Override
    public Long count(IEntityClass entityClass, ExpQuery query) {
        return store.count(null, entityClass, query);
    }

    @Override
    public Long create(IEntityClass entityClass, Map<String, Object> values) {
        return store.create(null, entityClass, values);
    }

    @Override
    public Integer createMulti(IEntityClass entityClass, List<Map<String, Object>> values) {
        values.forEach(value -> store.create(null, entityClass, value));
        return values.size();
    }

    @Override
    public Integer deleteOne(EntityId entityId) {
        return store.deleteById(null, entityId.entityClass(), entityId.id());
    }

    @Override
    public Integer deleteMulti(List<EntityId> entityIds) {
        return entityIds.stream().mapToInt(this::deleteOne).sum();
    }

    @Override
    public Integer deleteByKey(EntityKey entityKey) {
        return store.delete(null, entityKey.entityClass(), keyQuery(entityKey));
    }

    @Override
    public Integer deleteByCondition(IEntityClass entityClass, ExpQuery query) {
        return store.delete(null, entityClass, query);
    }

    @Override
    public Integer deleteByConditionByBatch(IEntityClass entityClass, ExpQuery query) {
        return store.delete(null, entityClass, query);
    }

    @Override
    public Integer updateById(EntityId entityId, Map<String, Object> values) {
        return store.updateById(null, entityId.entityClass(), entityId.id(), values, false);
    }

    @Override
    public Integer updateMulti(IEntityClass entityClass, List<Map<String, Object>> values) {
        return values.stream().mapToInt(value -> {
            Long id = OqsModels.asLong(value.get(MemoryEntityStore.ID));
            return id == null ? 0 : store.updateById(null, entityClass, id, value, false);
        }).sum();
    }

    @Override
    public Integer updateByKey(EntityKey entityKey, Map<String, Object> values) {
        return store.update(null, entityKey.entityClass(), keyQuery(entityKey), values);
    }

    @Override
    public Iterator<EntityInstance> findAll(IEntityClass entityClass, ExpQuery query) {
        return instances(store.query(null, entityClass, query, false).getRows()).iterator();
    }

    @Override
    public DataCollection<EntityInstance> findByCondition(IEntityClass entityClass, ExpQuery query) {
        MemoryEntityStore.Result result = store.query(null, entityClass, query, true);
        return new DataCollection<>((int) result.getTotal(), instances(result.getRows()));
    }

    @Override
    public Optional<EntityInstance> findOne(EntityId entityId) {
        return store.findById(null, entityId.entityClass(), entityId.id())
                .map(values -> new EntityInstance(new Record(values)));
    }

    @Override
    public Optional<EntityInstance> findOneByKey(EntityKey entityKey) {
        return instances(store.query(null, entityKey.entityClass(), keyQuery(entityKey), false).getRows()).stream().findFirst();
    }

    private static ExpQuery keyQuery(EntityKey entityKey) {
        RequestBuilder builder = new RequestBuilder();
        for (Tuple2<String, Object> key : entityKey.keys()) {
            builder.field(key._1, ConditionOp.eq, key._2);
        }
        return ExpFactory.createFrom(builder.build());
    }

    private static List<EntityInstance> instances(List<Map<String, Object>> rows) {
        return rows.stream().map(values -> new EntityInstance(new Record(values))).collect(Collectors.toList());
    }
}
