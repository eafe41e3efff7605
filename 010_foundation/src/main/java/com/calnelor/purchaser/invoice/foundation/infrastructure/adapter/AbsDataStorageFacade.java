/*
 * Generic base for entity data access. A subclass fixes the model type, and the constructor
 * derives from it the entity code under which every operation addresses the storage engine's
 * BusinessFacade. Each operation loads the entity class by that code, converts models to and from
 * field maps through the models' toOQSMap and fromOQSMap methods, and delegates to the facade.
 * Condition queries arrive either as ConditionQueryRequest, converted by ExpFactory, or as
 * ExpQuery. Paged and single-page reads fill in page 1 and the configured default size when the
 * caller left them unset. Every public data operation except findOneMapById carries @Alarm, so the
 * alarm aspect times, logs and wraps its failures.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import cn.hutool.core.util.ReflectUtil;

import com.google.common.base.CaseFormat;
import com.google.common.collect.Lists;
import com.calnelor.general.core.util.SpringCtxUtil;
import com.calnelor.purchaser.invoice.foundation.annotation.Alarm;
import com.calnelor.purchaser.invoice.foundation.config.EntityMetaConfig;
import com.calnelor.purchaser.invoice.foundation.exception.UltramanException;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.DataStorageFacade;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.EntityId;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.EntityInstance;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.EntityKey;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.service.BusinessFacade;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFactory;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRange;
import com.calnelor.ultraman.oqsengine.sdk.vo.DataCollection;
import com.calnelor.ultraman.oqsengine.sdk.vo.Page;
import com.calnelor.ultraman.oqsengine.sdk.vo.Summary;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple2;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.MapUtils;

/**
 * @Description 数据层访问接口抽象实现，根据泛型类型自动获取实体类元素，子类只需要继承本类，并实现对应的业务即可
 */
@Slf4j
public abstract class AbsDataStorageFacade<T> implements DataStorageFacade<T> {

    /**
     * Lower-camel form of the model class's simple name, e.g. InvoiceMatch becomes invoiceMatch;
     * used as the key for every entity-class load.
     */
    private String entityCode;
    /**
     * Model type, instantiated reflectively in fromOqsMap, so it needs a no-argument constructor.
     */
    private Class<T> targetClass;

    public AbsDataStorageFacade() {

        // The type argument is read from the direct superclass declaration, so a subclass must
        // extend this class directly with a concrete type, as InvoiceMatchDao extends
        // AbsDataStorageFacade<InvoiceMatch>; otherwise one of the casts fails.
        final ParameterizedType pt = (ParameterizedType) this.getClass().getGenericSuperclass();
        targetClass = (Class<T>) pt.getActualTypeArguments()[0];
        entityCode = CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_CAMEL, targetClass.getSimpleName());
        // An unknown code fails construction, so a wrongly named model stops the bean from being
        // created instead of failing on the first query.
        if (!EntityMetaConfig.ENTITY_META_CODES.contains(entityCode)) {
            throw new UltramanException("EntityMeta Code:" + entityCode + " not exist");
        }
    }

    @Override
    public BusinessFacade businessFacade() {

        // Looked up from the Spring context on every call rather than held in a field.
        return SpringCtxUtil.getBean(BusinessFacade.class);
    }

    public IEntityClass entityClass() {

        // Loaded again on each call; methods that need it several times, such as deleteBatch, keep
        // a local copy.
        return businessFacade().load(entityCode);
    }

    @Alarm
    @Override
    public Long countAll() {

        return businessFacade().countAll(entityClass());
    }

    @Alarm
    @Override
    public Long count(final ConditionQueryRequest request) {

        return businessFacade().count(entityClass(), ExpFactory.createFrom(request));
    }

    @Alarm
    @Override
    public Long count(final ExpQuery query) {

        return businessFacade().count(entityClass(), query);
    }

    @Alarm
    @Override
    public Long insert(final Map<String, Object> value) {

        return businessFacade().create(entityClass(), value);
    }

    @Alarm
    @Override
    public Long insert(final T model) {

        return insert(model, null);
    }

    @Alarm
    @Override
    public Long insert(final T model, final Map<String, Object> extValue) {

        // A null model becomes EntityMetaConfig.EMPTY_MAP, so the insert still goes ahead, with no
        // model fields.
        final Map<String, Object> values = toOqsMap(model);
        if (MapUtils.isNotEmpty(extValue)) {
            // Copying before the merge leaves the model's map, possibly the shared EMPTY_MAP,
            // untouched; extValue wins on key clashes, e.g. model {name=a} plus extValue {name=b,
            // flag=1} gives {name=b, flag=1}.
            final Map<String, Object> merged = new HashMap<>(values);
            merged.putAll(extValue);
            return insert(merged);
        }
        return insert(values);
    }

    @Alarm
    @Override
    public Integer insertBatch(final List<T> models) {

        // Each null element becomes EMPTY_MAP rather than being skipped.
        final List<Map<String, Object>> values = models.stream().map(this::toOqsMap).collect(Collectors.toList());
        return insertBatchMap(values);
    }

    @Alarm
    @Override
    public Integer insertBatchMap(final List<Map<String, Object>> values) {

        return businessFacade().createMulti(entityClass(), values);
    }

    @Alarm
    @Override
    public Integer deleteById(final Long id) {

        return businessFacade().deleteOne(EntityId.of(entityClass(), id));
    }

    @Alarm
    @Override
    public Integer deleteBatch(final List<Long> ids) {

        // Loaded once and shared by every EntityId built in the stream.
        final IEntityClass entityClass = entityClass();
        return businessFacade().deleteMulti(ids.stream().map(id -> EntityId.of(entityClass, id)).collect(Collectors.toList()));
    }

    @Alarm
    @Override
    public Integer deleteOneByKeys(final Tuple2<String, Object>... keyValues) {

        // EntityKey is built from the given field-name and value pairs, and the backend deletes by
        // that key.
        return businessFacade().deleteByKey(EntityKey.of(entityClass(), keyValues));
    }

    @Alarm
    @Override
    public Integer deleteByCondition(final ConditionQueryRequest request) {

        return businessFacade().deleteByCondition(entityClass(), ExpFactory.createFrom(request));
    }

    @Alarm
    @Override
    public Integer deleteByCondition(final ExpQuery query) {

        return businessFacade().deleteByCondition(entityClass(), query);
    }

    @Alarm
    @Override
    public Integer deleteBatchByCondition(final ConditionQueryRequest request) {

        return businessFacade().deleteByConditionByBatch(entityClass(), ExpFactory.createFrom(request));
    }

    @Alarm
    @Override
    public Integer deleteBatchByCondition(final ExpQuery query) {

        return businessFacade().deleteByConditionByBatch(entityClass(), query);
    }

    @Alarm
    @Override
    public Integer updateById(final T model) {

        // The model's getId is called reflectively; a null id skips the backend and returns null
        // instead of an update count.
        final Long identity = ReflectUtil.invoke(model, "getId");
        return Optional.ofNullable(identity).map(id -> businessFacade().updateById(EntityId.of(entityClass(), id), toOqsMap(model))).orElse(null);
    }

    @Alarm
    @Override
    public Integer updateById(final Map<String, Object> value, final Long id) {

        return businessFacade().updateById(EntityId.of(entityClass(), id), value);
    }

    @Alarm
    @Override
    public Integer updateBatch(final List<T> models) {

        // Unlike updateBatchMap, no filter drops models without an id here.
        final List<Map<String, Object>> dataList = models.stream().map(this::toOqsMap).collect(Collectors.toList());
        return businessFacade().updateMulti(entityClass(), dataList);
    }

    @Alarm
    @Override
    public Integer updateBatchMap(final List<Map<String, Object>> values) {

        // Maps without an id readable by MapUtils.getLong (missing, null or not convertible to a
        // number) are dropped silently, so the backend only receives maps that carry an id.
        final List<Map<String, Object>> dataList = values.stream().filter(v -> MapUtils.getLong(v, "id") != null).collect(Collectors.toList());
        return businessFacade().updateMulti(entityClass(), dataList);
    }

    @Alarm
    @Override
    public Integer updateByKeys(final Map<String, Object> value, final Tuple2<String, Object>... keyValues) {

        return businessFacade().updateByKey(EntityKey.of(entityClass(), keyValues), value);
    }

    @Alarm
    @Override
    public List<T> findAllWithoutPageAndSort(final ConditionQueryRequest request) {

        // Every record the iterator yields is collected in memory; no page range is applied here,
        // unlike findByCondition.
        final Iterator<EntityInstance> instanceIterator = businessFacade().findAll(entityClass(), ExpFactory.createFrom(request));
        final List<T> dataList = Lists.newArrayList();
        while (instanceIterator.hasNext()) {
            EntityInstance instance = instanceIterator.next();
            // Each record is turned into a field map and then into a model through fromOqsMap; an
            // empty map yields a null element.
            dataList.add(fromOqsMap(instance.getRecord().toMap(null)));
        }
        return dataList;
    }

    @Alarm
    @Override
    public List<T> findAllWithoutPageAndSort(final ExpQuery expQuery) {

        final Iterator<EntityInstance> instanceIterator = businessFacade().findAll(entityClass(), expQuery);
        final List<T> dataList = Lists.newArrayList();
        while (instanceIterator.hasNext()) {
            EntityInstance instance = instanceIterator.next();
            dataList.add(fromOqsMap(instance.getRecord().toMap(null)));
        }
        return dataList;
    }

    @Alarm
    @Override
    public List<Map<String, Object>> findAllMapWithoutPageAndSort(final ConditionQueryRequest request) {

        final Iterator<EntityInstance> instanceIterator = businessFacade().findAll(entityClass(), ExpFactory.createFrom(request));
        final List<Map<String, Object>> dataList = Lists.newArrayList();
        while (instanceIterator.hasNext()) {
            EntityInstance instance = instanceIterator.next();
            // Raw field maps are returned, without conversion to the model type.
            dataList.add(instance.getRecord().toMap(null));
        }
        return dataList;
    }

    @Alarm
    @Override
    public List<Map<String, Object>> findAllMapWithoutPageAndSort(final ExpQuery expQuery) {

        final Iterator<EntityInstance> instanceIterator = businessFacade().findAll(entityClass(), expQuery);
        final List<Map<String, Object>> dataList = Lists.newArrayList();
        while (instanceIterator.hasNext()) {
            EntityInstance instance = instanceIterator.next();
            dataList.add(instance.getRecord().toMap(null));
        }
        return dataList;
    }

    @Alarm
    @Override
    public Page<T> findPageByCondition(final ConditionQueryRequest request) {

        // defaultPageIfNull fills in a missing page number and size on the caller's own request
        // object, which is why getPageSize and getPageNo below cannot be null.
        final DataCollection<EntityInstance> instanceIterator = businessFacade().findByCondition(entityClass(), ExpFactory.createFrom(defaultPageIfNull(request)));
        final Summary summary = new Summary();
        // The total comes from the collection's row number rather than from the size of this
        // page's row list.
        summary.setTotal(instanceIterator.getRowNum().intValue());
        return new Page<>(instanceIterator.getRows().stream().map(a -> fromOqsMap(a.getRecord().toMap(null))).collect(Collectors.toList()),
                summary, request.getPageSize().intValue(), request.getPageNo().intValue());
    }

    @Alarm
    @Override
    public Page<T> findPageByCondition(final ExpQuery query) {

        final DataCollection<EntityInstance> instanceIterator = businessFacade().findByCondition(entityClass(), defaultPageIfNull(query));
        // Read after defaultPageIfNull, so the range is either the caller's own or the default
        // page 1 of DEFAULT_PAGE_SIZE.
        final ExpRange range = query.getRange();
        final Summary summary = new Summary();
        summary.setTotal(instanceIterator.getRowNum().intValue());
        return new Page<>(instanceIterator.getRows().stream().map(a -> fromOqsMap(a.getRecord().toMap(null))).collect(Collectors.toList()),
                summary, range.getIndex().intValue(), range.getSize().intValue());
    }

    @Alarm
    @Override
    public Page<Map<String, Object>> findPageMapByCondition(final ConditionQueryRequest request) {

        final DataCollection<EntityInstance> instanceIterator = businessFacade().findByCondition(entityClass(), ExpFactory.createFrom(defaultPageIfNull(request)));
        final Summary summary = new Summary();
        summary.setTotal(instanceIterator.getRowNum().intValue());
        return new Page<>(instanceIterator.getRows().stream().map(a -> a.getRecord().toMap(null)).collect(Collectors.toList()),
                summary, request.getPageSize().intValue(), request.getPageNo().intValue());
    }

    @Alarm
    @Override
    public Page<Map<String, Object>> findPageMapByCondition(final ExpQuery query) {

        final DataCollection<EntityInstance> instanceIterator = businessFacade().findByCondition(entityClass(), defaultPageIfNull(query));
        final ExpRange range = query.getRange();
        final Summary summary = new Summary();
        summary.setTotal(instanceIterator.getRowNum().intValue());
        return new Page<>(instanceIterator.getRows().stream().map(a -> a.getRecord().toMap(null)).collect(Collectors.toList()),
                summary, range.getIndex().intValue(), range.getSize().intValue());
    }

    @Alarm
    @Override
    public List<T> findByCondition(final ConditionQueryRequest request) {

        // Only a single page comes back: page 1 of DEFAULT_PAGE_SIZE rows unless the request sets
        // another, unlike findAllWithoutPageAndSort.
        final DataCollection<EntityInstance> instanceIterator = businessFacade().findByCondition(entityClass(), ExpFactory.createFrom(defaultPageIfNull(request)));
        return instanceIterator.getRows().stream().map(a -> fromOqsMap(a.getRecord().toMap(null))).collect(Collectors.toList());
    }

    @Alarm
    @Override
    public List<T> findByCondition(final ExpQuery expQuery) {

        final DataCollection<EntityInstance> instanceIterator = businessFacade().findByCondition(entityClass(), defaultPageIfNull(expQuery));
        return instanceIterator.getRows().stream().map(a -> fromOqsMap(a.getRecord().toMap(null))).collect(Collectors.toList());
    }

    @Alarm
    @Override
    public List<Map<String, Object>> findByConditionMap(final ConditionQueryRequest request) {

        final DataCollection<EntityInstance> instanceIterator = businessFacade().findByCondition(entityClass(), ExpFactory.createFrom(defaultPageIfNull(request)));
        return instanceIterator.getRows().stream().map(a -> a.getRecord().toMap(null)).collect(Collectors.toList());
    }

    @Alarm
    @Override
    public List<Map<String, Object>> findByConditionMap(final ExpQuery expQuery) {

        final DataCollection<EntityInstance> instanceIterator = businessFacade().findByCondition(entityClass(), defaultPageIfNull(expQuery));
        return instanceIterator.getRows().stream().map(a -> a.getRecord().toMap(null)).collect(Collectors.toList());
    }

    @Alarm
    @Override
    public T findOneById(final Long id) {

        return fromOqsMap(findOneMapById(id));
    }

    @Override
    public Map<String, Object> findOneMapById(final Long id) {

        final Optional<EntityInstance> instanceOptional = businessFacade().findOne(EntityId.of(entityClass(), id));
        // A missing record gives null, which fromOqsMap in findOneById also turns into a null
        // model.
        return instanceOptional.map(entityInstance -> entityInstance.getRecord().toMap(null)).orElse(null);
    }

    @Alarm
    @Override
    public T findOneByKeys(final Tuple2<String, Object>... keyValues) {

        final Optional<EntityInstance> instanceOptional = businessFacade().findOneByKey(EntityKey.of(entityClass(), keyValues));
        // Returns null when no record matches the key pairs.
        return instanceOptional.map(entityInstance -> fromOqsMap(entityInstance.getRecord().toMap(null))).orElse(null);
    }

    @Alarm
    @Override
    public Map<String, Object> findOneMapByKeys(final Tuple2<String, Object>... keyValues) {

        final Optional<EntityInstance> instanceOptional = businessFacade().findOneByKey(EntityKey.of(entityClass(), keyValues));
        return instanceOptional.map(entityInstance -> entityInstance.getRecord().toMap(null)).orElse(null);
    }

    private T fromOqsMap(final Map<String, Object> map) {

        // Creates a fresh model instance and returns whatever its fromOQSMap returns; a null or
        // empty map short-circuits to null without creating an instance.
        return MapUtils.isEmpty(map) ? null : ReflectUtil.invoke(ReflectUtil.newInstance(targetClass), "fromOQSMap", map);
    }

    private Map<String, Object> toOqsMap(final T model) {

        // Calls the model's toOQSMap reflectively; a null model maps to the shared EMPTY_MAP.
        return null == model ? EntityMetaConfig.EMPTY_MAP : ReflectUtil.invoke(model, "toOQSMap");
    }

    private ConditionQueryRequest defaultPageIfNull(final ConditionQueryRequest request) {

        // Mutates the caller's request in place: a missing page number becomes 1 and a missing
        // size becomes DEFAULT_PAGE_SIZE, e.g. a request with only pageSize 50 ends as page 1 of
        // 50.
        if (request.getPageNo() == null) {
            request.setPageNo(1);
        }
        if (request.getPageSize() == null) {
            request.setPageSize(EntityMetaConfig.DEFAULT_PAGE_SIZE);
        }
        return request;
    }

    private ExpQuery defaultPageIfNull(final ExpQuery query) {

        // Only a missing range is replaced; a range that is present passes through unchanged, and
        // the caller's query object itself is modified.
        if (null == query.getRange()) {
            query.setRange(new ExpRange(1, EntityMetaConfig.DEFAULT_PAGE_SIZE));
        }
        return query;
    }

}
