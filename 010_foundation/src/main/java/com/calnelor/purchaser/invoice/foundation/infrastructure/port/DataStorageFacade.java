/*
 * Declares a generic storage contract for records of type T, grouping operations to count, insert,
 * delete, update and find them. Most condition-driven operations come in pairs, one taking a
 * ConditionQueryRequest and one taking an ExpQuery. Most typed operations have a twin that works
 * with String-keyed maps instead of T. businessFacade() exposes the underlying BusinessFacade
 * directly.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.port;

import com.calnelor.ultraman.oqsengine.sdk.business.meta.service.BusinessFacade;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.vo.Page;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;

public interface DataStorageFacade<T>{

    BusinessFacade businessFacade();

    Long countAll();

    Long count(ConditionQueryRequest request);

    Long count(ExpQuery expQuery);

    Long insert(Map<String, Object> datas);

    Long insert(T data);

    Long insert(T data, Map<String, Object> partialData);

    Integer insertBatch(List<T> datas);

    Integer insertBatchMap(List<Map<String, Object>> datas);

    Integer deleteById(Long id);

    Integer deleteBatch(List<Long> ids);

    /**
     * Keys are passed as vavr Tuple2 pairs of a String key and its value, and any number of pairs
     * may be given in one call.
     */
    Integer deleteOneByKeys(Tuple2<String, Object>... keyValues);

    Integer deleteByCondition(ConditionQueryRequest request);

    Integer deleteByCondition(ExpQuery expQuery);

    Integer deleteBatchByCondition(ConditionQueryRequest request);

    Integer deleteBatchByCondition(ExpQuery expQuery);

    Integer updateById(T data);

    /**
     * Unlike updateById(T), this form takes the id apart from the map of values to write.
     */
    Integer updateById(Map<String, Object> dataToUpdate, Long id);

    Integer updateBatch(List<T> datas);

    Integer updateBatchMap(List<Map<String, Object>> datas);

    /**
     * Combines a map of values to write with the same Tuple2 key pairs used by deleteOneByKeys and
     * findOneByKeys.
     */
    Integer updateByKeys(Map<String, Object> dataToUpdate, Tuple2<String, Object>... keyValues);


    List<T> findAllWithoutPageAndSort(ConditionQueryRequest request);

    List<T> findAllWithoutPageAndSort(ExpQuery expQuery);

    List<Map<String, Object>> findAllMapWithoutPageAndSort(ConditionQueryRequest request);

    List<Map<String, Object>> findAllMapWithoutPageAndSort(ExpQuery expQuery);

    Page<T> findPageByCondition(ConditionQueryRequest request);

    Page<T> findPageByCondition(ExpQuery expQuery);

    Page<Map<String, Object>> findPageMapByCondition(ConditionQueryRequest request);

    Page<Map<String, Object>> findPageMapByCondition(ExpQuery expQuery);

    List<T> findByCondition(ConditionQueryRequest request);

    List<T> findByCondition(ExpQuery expQuery);

    List<Map<String, Object>> findByConditionMap(ConditionQueryRequest request);

    List<Map<String, Object>> findByConditionMap(ExpQuery expQuery);

    T findOneById(Long id);

    Map<String, Object> findOneMapById(Long id);

    T findOneByKeys(Tuple2<String, Object>... keyValues);

    Map<String, Object> findOneMapByKeys(Tuple2<String, Object>... keyValues);
}
