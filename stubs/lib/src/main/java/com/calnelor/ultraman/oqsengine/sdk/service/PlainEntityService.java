package com.calnelor.ultraman.oqsengine.sdk.service;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;
import com.calnelor.ultraman.oqsengine.sdk.vo.DataCollection;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

/**
 * Stand-in for the entity SDK's plain entity service: metadata by bo id or code and record access
 * without sharding. Implemented over the in-memory store by MemoryPlainEntityService.
 */
public interface PlainEntityService {

    IEntityClass load(String boId);

    IEntityClass load(String boId, String version);

    IEntityClass loadByCode(String boCode);

    IEntityClass loadByCode(String boCode, String version);

    List<IEntityClass> loadSonByCode(String boCode, String tenantId);

    List<IEntityClass> loadSonByCode(String boCode, String tenantId, String version);

    List<IEntityClass> getEntityClasss();

    /**
     * Runs the callable as one unit: when it throws, the store's writes made inside are undone.
     */
    <T> T transactionalExecute(Callable<T> callable) throws Exception;

    /**
     * Calls the supplier until it gives a Right (at most three times) and returns its value.
     */
    <T> T retryExecute(String name, Supplier<Either<String, T>> supplier);

    Map<String, Object> findOne(IEntityClass entityClass, long id);

    Integer deleteOne(IEntityClass entityClass, Long id);

    Integer updateById(IEntityClass entityClass, Long id, Map<String, Object> values);

    Integer updateByCondition(IEntityClass entityClass, ConditionQueryRequest request, Map<String, Object> values);

    Integer replaceById(IEntityClass entityClass, Long id, Map<String, Object> values);

    DataCollection<Map<String, Object>> findByCondition(IEntityClass entityClass, ConditionQueryRequest request);

    DataCollection<Record> findRecordsByCondition(IEntityClass entityClass, List<Long> ids, ConditionQueryRequest request);

    DataCollection<Map<String, Object>> findByConditionWithIds(IEntityClass entityClass, List<Long> ids, ConditionQueryRequest request);

    Long create(IEntityClass entityClass, Map<String, Object> values);

    Integer count(IEntityClass entityClass, ConditionQueryRequest request);
}
