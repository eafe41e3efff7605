package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFactory;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.service.PlainEntityService;
import com.calnelor.ultraman.oqsengine.sdk.vo.DataCollection;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.control.Either;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Stand-in for the entity SDK's plain entity service, over the in-memory store without a shard:
 * reads see every partition, new records go to the shared one. A bo id is the entity's code.
 */
public class MemoryPlainEntityService implements PlainEntityService {

    private static final int RETRIES = 3;

    private final MemoryEntityStore store;

    public MemoryPlainEntityService(MemoryEntityStore store) {
        this.store = store;
    }

    @Override
    public IEntityClass load(String boId) {
        return store.entity(boId);
    }

    @Override
    public IEntityClass load(String boId, String version) {
        return store.entity(boId);
    }

    @Override
    public IEntityClass loadByCode(String boCode) {
        return store.entity(boCode);
    }

    @Override
    public IEntityClass loadByCode(String boCode, String version) {
        return store.entity(boCode);
    }

    /**
     * The store keeps no entity hierarchy, so no entity has sub-entities.
     */
    @Override
    public List<IEntityClass> loadSonByCode(String boCode, String tenantId) {
        return Collections.emptyList();
    }

    @Override
    public List<IEntityClass> loadSonByCode(String boCode, String tenantId, String version) {
        return Collections.emptyList();
    }

    @Override
    public List<IEntityClass> getEntityClasss() {
        return store.entities();
    }

    @Override
    public <T> T transactionalExecute(Callable<T> callable) throws Exception {
        return store.transaction(callable);
    }

    @Override
    public <T> T retryExecute(String name, Supplier<Either<String, T>> supplier) {
        Either<String, T> result = null;
        for (int i = 0; i < RETRIES; i++) {
            result = supplier.get();
            if (result.isRight()) {
                return result.get();
            }
        }
        throw new IllegalStateException(name + " failed: " + (result == null ? "" : result.getLeft()));
    }

    @Override
    public Map<String, Object> findOne(IEntityClass entityClass, long id) {
        return store.findById(null, entityClass, id).orElse(null);
    }

    @Override
    public Integer deleteOne(IEntityClass entityClass, Long id) {
        return store.deleteById(null, entityClass, id);
    }

    @Override
    public Integer updateById(IEntityClass entityClass, Long id, Map<String, Object> values) {
        return store.updateById(null, entityClass, id, values, false);
    }

    @Override
    public Integer updateByCondition(IEntityClass entityClass, ConditionQueryRequest request, Map<String, Object> values) {
        return store.update(null, entityClass, ExpFactory.createFrom(request), values);
    }

    @Override
    public Integer replaceById(IEntityClass entityClass, Long id, Map<String, Object> values) {
        return store.updateById(null, entityClass, id, values, true);
    }

    @Override
    public DataCollection<Map<String, Object>> findByCondition(IEntityClass entityClass, ConditionQueryRequest request) {
        return findByConditionWithIds(entityClass, null, request);
    }

    @Override
    public DataCollection<Record> findRecordsByCondition(IEntityClass entityClass, List<Long> ids, ConditionQueryRequest request) {
        DataCollection<Map<String, Object>> found = findByConditionWithIds(entityClass, ids, request);
        return new DataCollection<>(found.getRowNum(), found.getRows().stream().map(Record::new).collect(Collectors.toList()));
    }

    /**
     * One page of the matches (the first DEFAULT_PAGE_SIZE without paging); ids, when given, must
     * also match.
     */
    @Override
    public DataCollection<Map<String, Object>> findByConditionWithIds(IEntityClass entityClass, List<Long> ids, ConditionQueryRequest request) {
        ExpQuery query = (ExpQuery) ExpFactory.createFrom(request.getConditions(), request.getEntity(), null, request.getSort(),
                request.getPageNo(), request.getPageSize(), ids);
        MemoryEntityStore.Result result = store.query(null, entityClass, query, true);
        return new DataCollection<>((int) result.getTotal(), result.getRows());
    }

    @Override
    public Long create(IEntityClass entityClass, Map<String, Object> values) {
        return store.create(null, entityClass, values);
    }

    @Override
    public Integer count(IEntityClass entityClass, ConditionQueryRequest request) {
        return (int) store.count(null, entityClass, ExpFactory.createFrom(request));
    }
}
