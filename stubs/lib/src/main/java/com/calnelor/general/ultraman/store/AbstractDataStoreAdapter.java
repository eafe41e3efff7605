package com.calnelor.general.ultraman.store;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFactory;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRange;
import com.calnelor.ultraman.oqsengine.sdk.store.MemoryEntityStore;
import com.calnelor.ultraman.oqsengine.sdk.store.OqsModels;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.Page;
import com.calnelor.ultraman.oqsengine.sdk.vo.Summary;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the multi-store library's base DAO of one entity T (the program's model class with
 * toOQSMap() / fromOQSMap(Map)). The entity code is T's simple name in lower camel case
 * (InvoiceView: "invoiceView"); every call names the shard (tenant code) it works on. Works on the
 * in-memory {@link MemoryEntityStore}. A query without paging reads its first
 * {@link ExpFactory#DEFAULT_PAGE_SIZE} matches; the find-all variants read every match.
 */
public abstract class AbstractDataStoreAdapter<T> {

    private final Class<T> modelClass;
    private final String entityCode;
    private MemoryEntityStore store;

    protected AbstractDataStoreAdapter() {
        this.modelClass = resolveModelClass(getClass());
        this.entityCode = modelClass == null ? null : OqsModels.entityCode(modelClass);
    }

    @Autowired
    public void setUltramanEntityStore(MemoryEntityStore store) {
        this.store = store;
        if (entityCode != null) {
            store.register(entityCode, modelClass);
        }
    }

    public IEntityClass entityClass() {
        return store.entity(entityCode);
    }

    // ---------------------------------------------------------------- writes

    public Long insert(ShardingInfo shardingInfo, T model) {
        return store.create(shard(shardingInfo), entityClass(), OqsModels.toMap(model));
    }

    public Long insert(ShardingInfo shardingInfo, Map<String, Object> values) {
        return store.create(shard(shardingInfo), entityClass(), values);
    }

    public Integer insertBatch(ShardingInfo shardingInfo, List<T> models) {
        models.forEach(model -> insert(shardingInfo, model));
        return models.size();
    }

    public Integer insertBatchMap(ShardingInfo shardingInfo, List<Map<String, Object>> values) {
        values.forEach(value -> insert(shardingInfo, value));
        return values.size();
    }

    /**
     * Writes the model's non-null values to the record of its id; 0 when it has no id or the
     * record is not found.
     */
    public Integer updateById(ShardingInfo shardingInfo, T model) {
        Long id = OqsModels.idOf(model);
        return id == null ? 0 : store.updateById(shard(shardingInfo), entityClass(), id, OqsModels.toMap(model), false);
    }

    public Integer updateById(ShardingInfo shardingInfo, Map<String, Object> values, Long id) {
        return store.updateById(shard(shardingInfo), entityClass(), id, values, false);
    }

    public Integer updateBatch(ShardingInfo shardingInfo, List<T> models) {
        return models.stream().mapToInt(model -> updateById(shardingInfo, model)).sum();
    }

    /**
     * Each map names its record by "id"; maps without one are skipped.
     */
    public Integer updateBatchMap(ShardingInfo shardingInfo, List<Map<String, Object>> values) {
        return values.stream().mapToInt(value -> {
            Long id = OqsModels.asLong(value.get(MemoryEntityStore.ID));
            return id == null ? 0 : store.updateById(shard(shardingInfo), entityClass(), id, value, false);
        }).sum();
    }

    public Integer deleteById(ShardingInfo shardingInfo, Long id) {
        return store.deleteById(shard(shardingInfo), entityClass(), id);
    }

    public Integer deleteBatch(ShardingInfo shardingInfo, List<Long> ids) {
        return ids.stream().mapToInt(id -> deleteById(shardingInfo, id)).sum();
    }

    // ---------------------------------------------------------------- reads

    public T findOneById(ShardingInfo shardingInfo, Long id) {
        return OqsModels.fromMap(modelClass, findOneMapById(shardingInfo, id));
    }

    public Map<String, Object> findOneMapById(ShardingInfo shardingInfo, Long id) {
        return store.findById(shard(shardingInfo), entityClass(), id).orElse(null);
    }

    /**
     * The first record whose fields equal all the given (field code, value) pairs, or null.
     */
    @SuppressWarnings("unchecked")
    public T findOneByKeys(ShardingInfo shardingInfo, Tuple2<String, Object>... keyValues) {
        RequestBuilder builder = new RequestBuilder();
        for (Tuple2<String, Object> keyValue : keyValues) {
            builder.field(keyValue._1, ConditionOp.eq, keyValue._2);
        }
        List<T> found = findByCondition(shardingInfo, builder.pageNo(1).pageSize(1).build());
        return found.isEmpty() ? null : found.get(0);
    }

    public Long count(ShardingInfo shardingInfo, ConditionQueryRequest request) {
        return count(shardingInfo, ExpFactory.createFrom(request));
    }

    public Long count(ShardingInfo shardingInfo, ExpQuery query) {
        return store.count(shard(shardingInfo), entityClass(), query);
    }

    public List<T> findByCondition(ShardingInfo shardingInfo, ConditionQueryRequest request) {
        return toModels(findByConditionMap(shardingInfo, request));
    }

    public List<Map<String, Object>> findByConditionMap(ShardingInfo shardingInfo, ConditionQueryRequest request) {
        return findByConditionMap(shardingInfo, ExpFactory.createFrom(request));
    }

    public List<Map<String, Object>> findByConditionMap(ShardingInfo shardingInfo, ExpQuery query) {
        return store.query(shard(shardingInfo), entityClass(), query, true).getRows();
    }

    public List<T> findAllWithoutPageAndSort(ShardingInfo shardingInfo, ConditionQueryRequest request) {
        return toModels(findAllMapWithoutPageAndSort(shardingInfo, request));
    }

    public List<T> findAllWithoutPageAndSort(ShardingInfo shardingInfo, ExpQuery query) {
        return toModels(findAllMapWithoutPageAndSort(shardingInfo, query));
    }

    public List<Map<String, Object>> findAllMapWithoutPageAndSort(ShardingInfo shardingInfo, ConditionQueryRequest request) {
        return findAllMapWithoutPageAndSort(shardingInfo, ExpFactory.createFrom(request));
    }

    public List<Map<String, Object>> findAllMapWithoutPageAndSort(ShardingInfo shardingInfo, ExpQuery query) {
        return store.query(shard(shardingInfo), entityClass(), query, false).getRows();
    }

    public Page<T> findPageByCondition(ShardingInfo shardingInfo, ConditionQueryRequest request) {
        return findPageByCondition(shardingInfo, ExpFactory.createFrom(request));
    }

    public Page<T> findPageByCondition(ShardingInfo shardingInfo, ExpQuery query) {
        Page<Map<String, Object>> page = findPageMapByCondition(shardingInfo, query);
        return new Page<>(toModels(page.getRows()), page.getSummary(), page.getSize(), page.getCurrent());
    }

    public Page<Map<String, Object>> findPageMapByCondition(ShardingInfo shardingInfo, ExpQuery query) {
        MemoryEntityStore.Result result = store.query(shard(shardingInfo), entityClass(), query, true);
        Summary summary = new Summary();
        summary.setTotal(result.getTotal());
        ExpRange range = MemoryEntityStore.page(query);
        return new Page<>(result.getRows(), summary, range.getSize(), range.getIndex());
    }

    // ---------------------------------------------------------------- internals

    private List<T> toModels(List<Map<String, Object>> rows) {
        return rows.stream().map(row -> OqsModels.fromMap(modelClass, row)).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private static String shard(ShardingInfo shardingInfo) {
        return shardingInfo == null ? null : shardingInfo.getTenantCode();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> resolveModelClass(Class<?> type) {
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == AbstractDataStoreAdapter.class) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return argument instanceof Class ? (Class<T>) argument : null;
            }
        }
        return null;
    }
}
