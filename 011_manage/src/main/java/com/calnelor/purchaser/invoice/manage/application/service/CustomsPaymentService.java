/*
 * Reads and updates customs payment records for a tenant through the query engine's DSL. Each read
 * method turns an InvoiceSearchRequest into an ExpQuery with buildExpQuery. It then resolves the
 * tenant code from the tenant service and passes both to the DAO with a ShardingInfo keyed by that
 * code. A null query or a blank tenant code gives an empty result rather than an error.
 * toExportCmdQuery reuses the same query building for exports. Both update entry points share
 * executeUpdate, which loads the targeted records, applies one field map to each, and on success
 * stores the ids and tenant code in InvoicePublishContext.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InvoicePublish;
import com.calnelor.purchaser.invoice.foundation.context.InvoicePublishContext;
import com.calnelor.purchaser.invoice.foundation.dao.CustomsPaymentDao;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.CustomsPaymentCommonRepository;
import com.calnelor.purchaser.invoice.manage.application.model.AuthUpdateRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceExportRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFactory;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.export.ExportCmdQuery;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.Page;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

@Service
public class CustomsPaymentService {

    private static final Logger log = LoggerFactory.getLogger(CustomsPaymentService.class);

    final CustomsPaymentDao customsPaymentDao;
    final CustomsPaymentCommonRepository customsPaymentCommonRepository;
    /**
     * Maps the request's tenant code or id to the tenant code used for sharding; a blank answer
     * stops every method before the DAO is called.
     */
    final TenantService tenantService;


    /**
     * Returns (total, rows) for one page, passing pageNo and pageSize as the page varargs of
     * buildExpQuery. The total comes from the page summary only when rows is non-empty, so an
     * empty page reports 0 whatever the summary says: asking for page 5 when the summary total is
     * 60 and the page comes back empty returns (0, []).
     */
    public Tuple2<Long, List<CustomsPayment>> queryByParams(final Integer pageNo, final Integer pageSize, final InvoiceSearchRequest request) {
        ExpQuery expQuery = buildExpQuery(request, pageNo, pageSize);
        if (null == expQuery) {
            return Tuple.of(0L, new ArrayList<>());
        }
        String tenantCode = tenantService.getTenantCode(request.getTenantCode(), request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return Tuple.of(0L, new ArrayList<>());
        }
        ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();
        Page<CustomsPayment> customsPaymentPage = customsPaymentDao.findPageByCondition(shardingInfo, expQuery);
        if (customsPaymentPage.getRows().size() > 0) {
            return Tuple.of(customsPaymentPage.getSummary().getTotal(), customsPaymentPage.getRows());
        } else {
            return Tuple.of(0L, new ArrayList<>());
        }
    }

    /**
     * Same flow as queryByParams, but the DAO returns each row as a map of field code to value
     * instead of a CustomsPayment entity.
     */
    public Tuple2<Long, List<Map<String, Object>>> queryMapByParams(final Integer pageNo, final Integer pageSize, final InvoiceSearchRequest request) {
        ExpQuery expQuery = buildExpQuery(request, pageNo, pageSize);
        if (null == expQuery) {
            return Tuple.of(0L, new ArrayList<>());
        }
        String tenantCode = tenantService.getTenantCode(request.getTenantCode(), request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return Tuple.of(0L, new ArrayList<>());
        }
        ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();
        Page<Map<String, Object>> customsPaymentPage = customsPaymentDao.findPageMapByCondition(shardingInfo, expQuery);
        if (customsPaymentPage.getRows().size() > 0) {
            return Tuple.of(customsPaymentPage.getSummary().getTotal(), customsPaymentPage.getRows());
        } else {
            return Tuple.of(0L, new ArrayList<>());
        }
    }

    /**
     * Calls buildExpQuery with no page arguments, so the builder gets neither a page number nor a
     * page size; a null query or blank tenant code gives an empty list.
     */
    public List<Map<String, Object>> queryByParamsWithoutPage(final InvoiceSearchRequest request) {
        ExpQuery expQuery = buildExpQuery(request);
        if (null == expQuery) {
            return Collections.emptyList();
        }
        String tenantCode = tenantService.getTenantCode(request.getTenantCode(), request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return Collections.emptyList();
        }
        ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();
        return customsPaymentDao.findAllMapWithoutPageAndSort(shardingInfo, expQuery);
    }

    /**
     * Returns null when the request is null or has no condition groups, and every caller treats
     * that as "no results". With one group, its fields go straight onto the base builder and are
     * ANDed with the base filters. With several groups, each group becomes its own query, the
     * groups are ORed together, and that OR is ANDed onto the base query: groups A and B give base
     * AND (A OR B).
     */
    private ExpQuery buildExpQuery(final InvoiceSearchRequest request, final Integer... page) {
        if (null != request && !CollectionUtils.isEmpty(request.getConditionsList())) {
            RequestBuilder baseBuilder = buildBaseRequestBuilder(request, page);
            if (request.getConditionsList().size() == 1) {
                List<FieldCondition> fieldConditionList = request.getConditionsList().get(0).getFields();
                if (CollectionUtils.isNotEmpty(fieldConditionList)) {
                    fieldConditionList.forEach(r -> baseBuilder.field(r.getCode(), r.getOperation(), r.getValue()));
                }
                return ExpFactory.createFrom(baseBuilder.build());
            } else {
                ExpQuery baseQuery =  ExpFactory.createFrom(baseBuilder.build());
                Optional<ExpQuery> expQueryOp = request.getConditionsList().stream()
                        .map(condition -> {
                            ConditionQueryRequest queryRequest = new ConditionQueryRequest();
                            queryRequest.setConditions(condition);
                            return ExpFactory.createFrom(queryRequest);
                        }).reduce((x, y) -> (ExpQuery) x.mergeOr(y));
                // The reduce runs over more than one group here, so the Optional is present;
                // returning baseQuery alone is only the fallback.
                if (expQueryOp.isPresent()) {
                    return (ExpQuery) baseQuery.mergeAnd(expQueryOp.get());
                }
                return baseQuery;
            }
        }
        return null;
    }

    /**
     * The tenant id filter is always added, with whatever value the request holds. page[0] is the
     * page number and page[1] the page size, and each is set only if the varargs array is long
     * enough, so one value sets only the page number. Sort entries are added in request order.
     */
    private RequestBuilder buildBaseRequestBuilder(final InvoiceSearchRequest request, final Integer...page) {
        RequestBuilder builder = new RequestBuilder().field(EntityMeta.CustomsPayment.TENANT_ID.code(), ConditionOp.eq, request.getTenantId());
        if (CollectionUtils.isNotEmpty(request.getOrgIds())) {
            builder.field(EntityMeta.CustomsPayment.ORG_ID.code(), ConditionOp.in, request.getOrgIds());
        }
        if (CollectionUtils.isNotEmpty(request.getInvoiceNos())) {
            // The request's invoice numbers are matched against the customs payment number field.
            builder.field(EntityMeta.CustomsPayment.CUSTOMS_PAYMENT_NO.code(), ConditionOp.in, request.getInvoiceNos());
        }
        Optional.ofNullable(page).filter(r -> r.length > 0).ifPresent(r -> builder.pageNo(r[0]));
        Optional.ofNullable(page).filter(r -> r.length > 1).ifPresent(r -> builder.pageSize(r[1]));
        if (CollectionUtils.isNotEmpty(request.getSort())) {
            request.getSort().forEach(r -> builder.sort(r.getField(), r.getOrder()));
        }
        return builder;
    }
    /**
     * Builds the export command from the unpaged query and the request's main field list as the
     * column mapping. Returns null when no query can be built, so callers must check the result
     * before exporting.
     */
    public ExportCmdQuery toExportCmdQuery(final InvoiceExportRequest request) {
        ExpQuery mainExp = buildExpQuery(request);
        if (null == mainExp) {
            return null;
        }
        ExportCmdQuery exportQuery = new ExportCmdQuery();
        exportQuery.setMainQuery(mainExp);
        exportQuery.setMainMapping(request.getMainFieldList());
        return exportQuery;
    }

    public Tuple3<Boolean, String, List<Long>> updateAuthField(AuthUpdateRequest request) {
        return executeUpdate(request);

    }

    /**
     * The annotation names the check-result push event; executeUpdate fills customsPaymentIds and
     * tenantCode in InvoicePublishContext only when at least one row was updated.
     */
    @InvoicePublish(eventType = PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_CHECK_RESULT_PUSH_EVENT, businessType = "海关缴款书勾选结果变更操作")
    public Tuple3<Boolean, String, List<Long>> updateAuthResult(AuthUpdateRequest request) {
        return executeUpdate(request);
    }

    /**
     * Returns (success, message, ids). Only requests whose entity code equals the CustomsPayment
     * entity code are handled; any other gets false with the requested ids. The tenant code is
     * looked up from the tenant id alone, with an empty tenant code passed.
     */
    private Tuple3<Boolean, String, List<Long>> executeUpdate(AuthUpdateRequest request) {
        if (!EntityMeta.CustomsPayment.code().equals(request.getEntityCode())) {
            return Tuple.of(FALSE, String.format("暂不支持对象[%s]更新操作", request.getEntityCode()), request.getCustomsPaymentIds());
        }
        String tenantCode = tenantService.getTenantCode("", request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return Tuple.of(FALSE, "本次请求没有找到tenantCode", request.getCustomsPaymentIds());
        }
        // The returned id list comes from the loaded records, not the request, so ids the
        // repository does not return are left out of both the update and the result: asking for 1,
        // 2, 3 when only 1 and 3 are found updates and returns [1, 3].
        List<CustomsPayment> customsPaymentList =
                customsPaymentCommonRepository.getCustomsPaymentByIds(tenantCode, request.getTenantId(), request.getCustomsPaymentIds());
        if (CollectionUtils.isEmpty(customsPaymentList)) {
            return Tuple.of(FALSE, "海关缴款书尚未查到", request.getCustomsPaymentIds());
        }
        // Builds one update map per record from every key of the request's updateMap. A value
        // equal to EmptyValue's string form is replaced by the EmptyValue object itself. The
        // record id is put last, so an ID key in the request cannot redirect the update.
        List<Map<String, Object>> resultList = customsPaymentList.stream().map(x -> {
            Map<String, Object> updateMap = new HashMap<>();
            request.getUpdateMap().entrySet().stream().forEach(r -> {
                if (EmptyValue.emptyValue.toString().equals(r.getValue())) {
                    updateMap.put(r.getKey(), EmptyValue.emptyValue);
                } else {
                    updateMap.put(r.getKey(), r.getValue());
                }
            });
            updateMap.put(EntityMeta.CustomsPayment.ID.code(), x.getId());
            return updateMap;
        }).collect(Collectors.toList());
        // Any count above zero counts as success, even when fewer rows were updated than records
        // loaded.
        Integer count = customsPaymentDao.updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), resultList);
        List<Long> customsPaymentIds = customsPaymentList.stream()
                .map(CustomsPayment::getId).collect(Collectors.toList());
        if (count > 0) {
            InvoicePublishContext.putVariable("customsPaymentIds", customsPaymentIds);
            InvoicePublishContext.putVariable("tenantCode", tenantCode);
            return Tuple.of(TRUE, "操作成功", customsPaymentIds);
        } else {
            return Tuple.of(FALSE, "操作失败", customsPaymentIds);
        }
    }

    /**
     * Spring injects the DAO, repository and tenant service through this constructor.
     */
    public CustomsPaymentService(final CustomsPaymentDao customsPaymentDao, 
            final CustomsPaymentCommonRepository customsPaymentCommonRepository, final TenantService tenantService) {
        this.customsPaymentDao = customsPaymentDao;
        this.customsPaymentCommonRepository = customsPaymentCommonRepository;
        this.tenantService = tenantService;
    }
}
