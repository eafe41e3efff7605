/*
 * Answers read-only invoice queries for a tenant: one invoice view with optional special
 * additions, its recognition images, line items and operation log, paged and unpaged searches,
 * aggregate statistics, match-status counts, export query assembly and company-name lookups. Most
 * methods resolve a tenant code, wrap it in a ShardingInfo so each DAO reaches that tenant's data,
 * build conditions with RequestBuilder, and return either a Tuple3 of success flag, message and
 * payload, or a plain result. Search, statistics, count and export all go through buildExpQuery,
 * which puts the tenant, data-status, company, org, invoice-number, paging and sort filters from
 * buildBaseRequestBuilder under the request's condition groups. Several methods read the tenant
 * from the thread-bound UserInfoHolder, so they need a user context on the calling thread.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import cn.hutool.core.bean.BeanUtil;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceOperateLogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.domain.BizOrderInvoices;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyRequest;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceDetailDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceResponse;
import com.calnelor.purchaser.invoice.foundation.enums.StatisticsTypeEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.UltramanService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.TaxRateUtil;
import com.calnelor.purchaser.invoice.foundation.util.ValidatorUtils;
import com.calnelor.purchaser.invoice.manage.adapter.mapper.InvoiceQueryMapper;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetail;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceExportRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceMatchCountVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceOperateLogQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceStatisticsRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceStatisticsVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoicesBatchQueryRequest;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.MatchStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SpecialInvoiceFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.TaxRateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceOperateLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFactory;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFuncs;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpNode;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRange;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;
import com.calnelor.ultraman.oqsengine.sdk.query.export.ExportCmdQuery;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.Page;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.Conditions;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.EntityItem;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 发票查询业务
 *
 */
@Service
@RequiredArgsConstructor
public class InvoiceQueryService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceQueryService.class);

    final InvoiceMainDao invoiceMainDao;
    final InvoiceRecogDao invoiceRecogDao;
    final InvoiceItemDao invoiceItemDao;
    final InvoiceViewDao invoiceViewDao;
    final InvoiceOperateLogDao invoiceOperateLogDao;
    final InvoiceCommonRepository invoiceCommonRepository;
    final InvoiceQueryMapper invoiceQueryMapper;
    final UserCenterService userCenterService;
    final UltramanService ultramanService;
    final TenantService tenantService;

    /**
     * Comma-separated operate-type codes that queryInvoiceOperateLog limits its log query to; the
     * default list applies when the property is not configured. The split does not trim, so codes
     * must be listed without spaces.
     */
    @Value("${detailLogTypes:2,3,4,5,10,11,12}")
    String detailLogTypes;

    /**
     * Looks the view up in the current user's tenant; a missing view is the only case that returns
     * FALSE. A found view that is not special is returned as is, and a special one is enriched
     * when the special-invoice lookup answers. In that case the third element is an
     * InvoiceDetailDTO instance, which the return type accepts as an InvoiceView.
     */
    public Tuple3<Boolean, String, InvoiceView> queryInvoiceView(final Long invoiceViewId) {
        InvoiceView invoiceView = invoiceViewDao.findOneById(ShardingInfo.builder().tenantCode(UserInfoHolder.get().getTenantCode()).build(), invoiceViewId);
        if (invoiceView == null) {
            return Tuple.of(FALSE, "发票尚未查到", invoiceView);
        }

        // A blank flag and flag _0 both count as an ordinary invoice, so no remote lookup is made
        // for them.
        if (StringUtils.isBlank(invoiceView.getSpecialInvoiceFlag())
                || SpecialInvoiceFlag._0.code().equals(invoiceView.getSpecialInvoiceFlag())) {
            return Tuple.of(TRUE, "查询成功", invoiceView);
        }

        // The special-invoice lookup is keyed by the view's relation id to its invoice main,
        // turned into a string.
        UltramanSpecialInvoiceResponse<UltramanSpecialInvoiceDTO> response = ultramanService
                .searchSpecialInvoice(String.valueOf(invoiceView.getInvoiceViewAndInvoiceMainRelationId()));
        // Only response code "1" with a non-null result enriches the view; any other answer still
        // returns TRUE with the plain view.
        if ("1".equals(response.getCode()) && !Objects.isNull(response.getResult())) {
            InvoiceDetailDTO detail = new InvoiceDetailDTO();
            // Properties are copied from the view onto the new DTO before the special additions
            // are set, so the caller sees every view field plus the additions.
            BeanUtil.copyProperties(invoiceView, detail);
            detail.setSpecialAdditions(response.getResult().getSpecialAdditionContent());
            return Tuple.of(TRUE, "查询成功", detail);
        } else {
            return Tuple.of(TRUE, "查询成功", invoiceView);
        }
    }

    /**
     * 查询识别信息
     */
    public Tuple3<Boolean, String, List<InvoiceRecog>> queryInvoiceRecog(final String tenantCode, final Long invoiceMainId) {
        // Unlike its neighbours this method takes the tenant code as a parameter instead of
        // reading UserInfoHolder, so it can be called without a user context.
        InvoiceMain invoiceMain = invoiceMainDao.findOneById(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceMainId);
        if (invoiceMain == null) {
            return Tuple.of(FALSE, "发票尚未查到", null);
        }

        // The repository is asked only for recogs with RecogStatus._1 from FileOrigin._1, keyed by
        // the stored main's tenant code and id rather than the arguments.
        List<InvoiceRecog> recogList = invoiceCommonRepository.getRecogsByInvoiceMainId(invoiceMain.getTenantCode(),
                invoiceMain.getId(), RecogStatus._1, FileOrigin._1);

        //不返回非图片数据
        recogList = recogList.stream().filter(r -> Arrays.asList(
                FileType.JPG.code(),
                FileType.JPEG.code(),
                FileType.PNG.code()
        ).contains(r.getFileType())).collect(Collectors.toList());
        // The list can be empty when no recog has a JPG, JPEG or PNG file type; the flag is still
        // TRUE in that case.
        return Tuple.of(TRUE, "查询成功", recogList);
    }

    /**
     * Returns the items of one invoice main with their tax rates rewritten for display.
     */
    public Tuple3<Boolean, String, List<InvoiceItem>> queryInvoiceItem(final Long invoiceMainId) {

        // The tenant id filters the items while the tenant code selects the shard; both come from
        // the current user.
        final Long tenantId = UserInfoHolder.get().getTenantId();
        ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(UserInfoHolder.get().getTenantCode()).build();

        InvoiceMain invoiceMain = invoiceMainDao.findOneById(shardingInfo, invoiceMainId);
        if (invoiceMain == null) {
            return Tuple.of(FALSE, "发票尚未查到", null);
        }

        // Items are joined on their invoice-main relation id, using the id of the main just
        // loaded.
        ConditionQueryRequest request = new RequestBuilder()
                .field(EntityMeta.InvoiceItem.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMain.getId())
                .build();
        List<InvoiceItem> invoiceItemList = invoiceItemDao.findAllWithoutPageAndSort(shardingInfo, request);

        // The items are changed in place, so the returned entities carry the display string rather
        // than the stored rate.
        if (CollectionUtils.isNotEmpty(invoiceItemList)) {
            invoiceItemList.forEach(x -> {
                // Items whose tax-rate type is _2 or _3 keep their stored rate; every other item
                // gets TaxRateUtil.formatMultiply of the rate with a "%" appended.
                if(TaxRateType._2.code().equals(x.getTaxRateType())||TaxRateType._3.code().equals(x.getTaxRateType())){
                    return;
                }
                x.setTaxRate(TaxRateUtil.formatMultiply(x.getTaxRate()) + "%");
            });
        }
        return Tuple.of(TRUE, "查询成功", invoiceItemList);
    }

    /**
     * 查询发票操作日志
     */
    public Tuple3<Boolean, String, List<InvoiceOperateLog>> queryInvoiceOperateLog(final InvoiceOperateLogQueryRequest request) {
        ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(UserInfoHolder.get().getTenantCode()).build();
        // The log is keyed by the view's id, so a view id that does not exist ends the call before
        // any log query.
        InvoiceView invoiceView = invoiceViewDao.findOneById(shardingInfo, request.getInvoiceViewId());
        if (invoiceView == null) {
            return Tuple.of(FALSE, "发票尚未查到", null);
        }

        // Logs come newest first by update_time, paged with the caller's page number and size.
        RequestBuilder builder = new RequestBuilder()
                .field(EntityMeta.InvoiceOperateLog.INVOICE_ID.code(), ConditionOp.eq, invoiceView.getId())
                .pageSize(request.getPageSize())
                .pageNo(request.getPageNo())
                .sort("update_time", "desc");

        // Guava's splitToList returns at least one element for any non-null string, so the
        // configured codes always reach the check below, an empty property giving one empty code.
        List<String> operatorLogTypes = Splitter.on(",").splitToList(detailLogTypes);
        if (CollectionUtils.isNotEmpty(operatorLogTypes)) {
            // Each code is resolved through OperateType.fromCode, and any code that resolves to
            // null is reported.
            Optional<String> invalidTypeOption = operatorLogTypes.stream().filter(code -> null == OperateType.fromCode(code)).findAny();
            // The check result goes to ValidatorUtils.validate together with a message that lists
            // all configured codes.
            ValidatorUtils.validate(invalidTypeOption.isPresent(), "存在无效操作类型:" + operatorLogTypes);
            // Only log entries whose operate type is one of the configured codes are returned.
            builder.field(EntityMeta.InvoiceOperateLog.OPERATE_TYPE.code(), ConditionOp.in, operatorLogTypes);
        }

        ConditionQueryRequest conditionQueryRequest = builder.build();
        List<InvoiceOperateLog> invoiceOperateLogs = invoiceOperateLogDao.findByCondition(shardingInfo, conditionQueryRequest);
        return Tuple.of(TRUE, "查询成功", invoiceOperateLogs);
    }

    /**
     * 根据提交的条件组合查询发票信息对象列表
     *
     * @param pageNo   页号
     * @param pageSize 页大小
     * @param request  请求条件
     * @return 发票信息对象列表
     */
    public Tuple2<Long, List<InvoiceDetail>> listInvoiceByParams(final Integer pageNo,
        final Integer pageSize,
        final InvoiceSearchRequest request) {
        // The tenant code is resolved from the request's code or id; a blank result is logged and
        // answered with total 0 and an empty list.
        String tenantCode = tenantService.getTenantCode(request.getTenantCode(), request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return Tuple.of(0L, new ArrayList<>());
        }
        ShardingInfo shardingInfo = ShardingInfo.builder()
            .tenantCode(tenantCode)
            .build();
        // Page values go in as varargs in the order page number, page size, which
        // buildBaseRequestBuilder reads by position.
        ExpQuery expQuery = buildExpQuery(request, pageNo, pageSize);
        // A null query means the request had no condition groups, which is answered as an empty
        // result.
        if (null == expQuery) {
            return Tuple.of(0L, new ArrayList<>());
        }
        Page<InvoiceView> viewPage = invoiceViewDao.findPageByCondition(shardingInfo, expQuery);

        // The total is read from the page summary only when rows came back; an empty page reports
        // 0.
        if (viewPage.getRows().size() > 0) {
            List<InvoiceDetail> detailList = viewPage.getRows().stream()
                .map(r -> InvoiceDetail.builder().invoiceView(r).build()).collect(Collectors.toList());
            return Tuple.of(Long.valueOf(viewPage.getSummary().getTotal()), detailList);
        }

        return Tuple.of(0L, new ArrayList<>());

    }

    /**
     * 根据条件组装expQuery
     * 不分页
     *
     * @param request 列表查询请求
     * @return List<InvoiceDetail>
     */
    public List<InvoiceDetail> listInvoiceByParamsWithoutPage(final InvoiceSearchRequest request) {
        // Called with no page values, so the builder sets neither page number nor page size and
        // every match is returned.
        ExpQuery expQuery = buildExpQuery(request);
        if (null == expQuery) {
            return Collections.emptyList();
        }
        // The tenant code is resolved after the query is built and, unlike the paged search, is
        // not checked for blank here.
        ShardingInfo shardingInfo = ShardingInfo.builder()
            .tenantCode(tenantService.getTenantCode(request.getTenantCode(), request.getTenantId()))
            .build();
        List<InvoiceView> invoiceViewList = invoiceViewDao.findAllWithoutPageAndSort(shardingInfo, expQuery);
        if (CollectionUtils.isNotEmpty(invoiceViewList)) {
            List<InvoiceDetail> detailList = invoiceViewList.stream()
                .map(r -> InvoiceDetail.builder().invoiceView(r).build()).collect(Collectors.toList());
            return detailList;
        }

        // Empty results come back as Collections.emptyList, which rejects modification, while a
        // non-empty result is a list built by the stream collector.
        return Collections.emptyList();
    }

    /**
     * 构建请求查询
     *
     * @param request 请求参数
     * @param page    页码和页大小
     * @return 构建后的查询请求
     */
    private ExpQuery buildExpQuery(final InvoiceSearchRequest request, final Integer... page) {
        // Passing null fields means no projection is set, so the query selects the entity's
        // default fields.
        return buildExpQuery(request, null, page);
    }

    /**
     * 构建请求查询
     *
     * @param request 请求参数
     * @param fields 选取字段
     * @param page    页码和页大小
     * @return 构建后的查询请求
     */
    private ExpQuery buildExpQuery(final InvoiceSearchRequest request, List<String> fields, final Integer... page) {
        // Every caller treats a null return as an empty result, so a request without condition
        // groups never reaches a DAO.
        if (null == request || CollectionUtils.isEmpty(request.getConditionsList())) {
            return null;
        }
        RequestBuilder baseBuilder = buildBaseRequestBuilder(request, page);
        // With one group its fields are added straight to the base builder, so they are ANDed with
        // the tenant, status and other base filters in one flat request.
        if (request.getConditionsList().size() == 1) {
            List<FieldCondition> fieldConditionList = request.getConditionsList().get(0).getFields();
            // A group with a null or empty field list adds nothing, leaving only the base filters.
            if (CollectionUtils.isNotEmpty(fieldConditionList)) {
                fieldConditionList.forEach(r -> {
                    baseBuilder.field(r.getCode(), r.getOperation(), r.getValue());
                });
            }
            ConditionQueryRequest queryRequest = baseBuilder.build();
            // A non-empty field list becomes an EntityItem that restricts which fields the query
            // selects.
            if (CollectionUtils.isNotEmpty(fields)) {
                EntityItem entityItem = new EntityItem();
                entityItem.setFields(fields);
                queryRequest.setEntity(entityItem);
            }
            return ExpFactory.createFrom(queryRequest);
        }
        // With several groups the base filters, paging, sort and projection form one query, and
        // each group becomes its own query with only its conditions.
        ConditionQueryRequest baseRequest = baseBuilder.build();
        if (CollectionUtils.isNotEmpty(fields)) {
            EntityItem entityItem = new EntityItem();
            entityItem.setFields(fields);
            baseRequest.setEntity(entityItem);
        }
        ExpQuery baseQuery = ExpFactory.createFrom(baseRequest);
        // Groups are combined with mergeOr and the result is ANDed onto the base; for groups A, B
        // and C this gives base AND (A OR B OR C).
        Optional<ExpQuery> expQueryOp = request.getConditionsList().stream().map(condition -> {
            ConditionQueryRequest queryRequest = new ConditionQueryRequest();
            queryRequest.setConditions(condition);
            return ExpFactory.createFrom(queryRequest);
        }).reduce((x, y) -> (ExpQuery) x.mergeOr(y));
        if (expQueryOp.isPresent()) {
            return (ExpQuery) baseQuery.mergeAnd(expQueryOp.get());
        }
        return baseQuery;
    }

    /**
     * 构建基础查询,租户,状态,机构和公司
     *
     * @param request 请求参数
     * @param page    页码和页大小
     * @return 构建后的查询请求
     */
    private RequestBuilder buildBaseRequestBuilder(final InvoiceSearchRequest request, final Integer... page) {
        // Every query is limited to the request's tenant id and to rows whose data status is
        // DataStatus._1.
        RequestBuilder builder = new RequestBuilder()
            .field(EntityMeta.InvoiceView.TENANT_ID.code(), ConditionOp.eq, request.getTenantId())
            .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode());

        // Company, org and invoice-number filters are added as IN conditions only when their lists
        // are non-empty, so a null or empty list means no restriction.
        if (CollectionUtils.isNotEmpty(request.getCompanyIds())) {
            builder.field(EntityMeta.InvoiceView.PURCHASER_COMPANY_ID.code(), ConditionOp.in, request.getCompanyIds());
        }
        if (CollectionUtils.isNotEmpty(request.getOrgIds())) {
            builder.field(EntityMeta.InvoiceView.ORG_ID.code(), ConditionOp.in, request.getOrgIds());
        }
        if (CollectionUtils.isNotEmpty(request.getInvoiceNos())) {
            builder.field(EntityMeta.InvoiceView.INVOICE_NO.code(), ConditionOp.in, request.getInvoiceNos());
        }

        // page[0] sets the page number and page[1] the page size; one value sets only the number,
        // and a null or empty array sets neither.
        Optional.ofNullable(page).filter(r -> r.length > 0).ifPresent(r -> builder.pageNo(r[0]));
        Optional.ofNullable(page).filter(r -> r.length > 1).ifPresent(r -> builder.pageSize(r[1]));

        // Sort entries are applied in list order, so the first entry is the primary sort key.
        if (CollectionUtils.isNotEmpty(request.getSort())) {
            request.getSort().stream().forEach(r -> {
                builder.sort(r.getField(), r.getOrder());
            });
        }

        return builder;
    }

    /**
     * 将对象转换成导出请求
     *
     * @param request 前台提交的导出请求
     * @return 导出行请求
     */
    public ExportCmdQuery toExportCmdQuery(final InvoiceExportRequest request) {
        // The export request is handled as a search request; with no page values the main query is
        // unpaged, and null is returned when it has no condition groups.
        ExpQuery mainExp = buildExpQuery(request);
        if (null == mainExp) {
            return null;
        }
        ExportCmdQuery exportQuery = new ExportCmdQuery();
        //主表映射名称列表
        exportQuery.setMainQuery(mainExp);
        // The main mapping is taken from the request's main field list as given.
        exportQuery.setMainMapping(request.getMainFieldList());

        Map<String, ExpRel> subQuery = new HashMap<>();
        Map<String, List<NameMapping>> subNameMapping = new HashMap<>();
        // A null relation list leaves both sub maps empty but still set on the export query.
        Optional.ofNullable(request.getRelationList()).ifPresent(list -> {
            list.stream().map(x -> {
                NameMapping nm = new NameMapping();
                nm.setCode(x.getCode());
                nm.setText(x.getName());
                // Each relation becomes an ExpRel built from its own conditions, entity, mapping
                // and sort, with the last three arguments null.
                ExpRel expQuery = ExpFactory.createFrom(x.getConditions(),
                    x.getEntity(),
                    x.getMapping(),
                    x.getSort(),
                    null, null, null);
                List<NameMapping> nameMapping = x.getMapping();
                // The mapping is copied before the relation's own code and name are added, so the
                // request's list is left unchanged; a null mapping makes the ArrayList constructor
                // throw NullPointerException.
                List<NameMapping> newNameMapping = new ArrayList<>(nameMapping);

                //额外加入关系自身的名称映射
                newNameMapping.add(nm);
                return Tuple.of(x.getCode(), expQuery,
                    newNameMapping);
            }).forEach(x -> {
                // Both maps are keyed by relation code, so a duplicate code replaces the earlier
                // relation's query and mapping.
                subQuery.put(x._1, x._2);
                subNameMapping.put(x._1, x._3);
            });
        });
        exportQuery.setSubMapping(subNameMapping);
        exportQuery.setSubQuery(subQuery);

        return exportQuery;
    }

    /**
     * Builds one full detail for an invoice code and number: the view with its items and recogs,
     * or null when no view matches.
     */
    public InvoiceDetail getInvoiceDetail(final Long tenantId, final String tenantCode,
        final String invoiceCode, final String invoiceNo) {

        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByInvoiceCodeNo(tenantId, tenantCode, invoiceCode, invoiceNo);
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return null;
        }
        // When several views share the code and number, only the first one returned is used.
        InvoiceView invoiceView = invoiceViewList.get(0);

        ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();
        // Items and recogs are both joined on their relation id to the view, not to the invoice
        // main, and tax rates are left as stored.
        List<InvoiceItem> invoiceItemList = invoiceItemDao.findAllWithoutPageAndSort(shardingInfo,
            new RequestBuilder()
                .field(EntityMeta.InvoiceItem.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.eq, invoiceView.getId())
                .build());
        List<InvoiceRecog> invoiceRecogList = invoiceRecogDao.findAllWithoutPageAndSort(shardingInfo,
            new RequestBuilder()
                .field(EntityMeta.InvoiceRecog.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.eq, invoiceView.getId())
                .build());

        return InvoiceDetail.builder().invoiceView(invoiceView).recogList(invoiceRecogList).invoiceItemList(invoiceItemList).build();
    }

    /**
     * 发票统计
     */
    public List<InvoiceStatisticsVo> statistics(final InvoiceStatisticsRequest request) {
        List<InvoiceStatisticsVo> resultList = new ArrayList<>();
        // Page 1 of size 1 is requested because the aggregate comes back as a single row, read
        // below as the first record.
        ExpQuery expQuery = buildExpQuery(request, 1, 1);
        if (null == expQuery) {
            return resultList;
        }

        // A count of ids aliased "id" is always selected; if any requested field is a SUM, all
        // four amount sums are added whichever field asked for them.
        List<ExpNode> nodes = Lists.newArrayList(new ExpFuncs.COUNT("id").as("id"));
        long sumNum = request.getStatisticsFields().stream().filter(r -> StatisticsTypeEnum.SUM.equals(r.getStatisticsType())).count();
        if(sumNum>0) {
            nodes.add(new ExpFuncs.SUM(EntityMeta.InvoiceView.AMOUNT_WITH_TAX.code()).as("amountWithTax"));
            nodes.add(new ExpFuncs.SUM(EntityMeta.InvoiceView.AMOUNT_WITHOUT_TAX.code()).as("amountWithoutTax"));
            nodes.add(new ExpFuncs.SUM(EntityMeta.InvoiceView.TAX_AMOUNT.code()).as("taxAmount"));
            nodes.add(new ExpFuncs.SUM(EntityMeta.InvoiceView.EFFECTIVE_TAX_AMOUNT.code()).as("effectiveTaxAmount"));
        }
        // The projection replaces the selected fields, so the result row holds only these aliases.
        expQuery.project(nodes);

        // The tenant is resolved only after the query is built; a blank code is logged and returns
        // the empty list.
        String tenantCode = tenantService.getTenantCode(request.getTenantCode(), request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return resultList;
        }
        List<Map<String, Object>> record
            = invoiceViewDao.findByConditionMap(ShardingInfo.builder().tenantCode(tenantCode).build(), expQuery);
        if (CollectionUtils.isEmpty(record)) {
            return resultList;
        }

        // Each requested field reads its value from the first row by name, with "0.00" when the
        // key is absent; for fields id (COUNT) and taxAmount (SUM) and row
        // {"id":12,"taxAmount":867.92} the results are "12" and "867.92", and any name matching no
        // alias yields "0.00".
        Map<String, Object> statisticsMap = record.get(0);
        request.getStatisticsFields().forEach(item -> {
            String value = MapUtils.getString(statisticsMap, item.getFieldName(),"0.00");
            //根据Json格式MAP 例如：{"taxAmount":867.92}
            resultList.add(
                InvoiceStatisticsVo.builder()
                    .fieldName(item.getFieldName())
                    .fieldValue(value)
                    .result(item.getStatisticsType().getCode()).build());

        });
        return resultList;
    }

    /**
     * 获取发票详细信息
     *
     * @return List<InvoiceDetail>
     */
    public List<InvoiceDetail> getInvoiceDetails(final Long tenantId, final List<Long> invoiceViewIds) {

        // The tenant code is resolved from the id alone; a blank code or no matching views makes
        // the method return null, not an empty list.
        String tenantCode = tenantService.getTenantCode("", tenantId);
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(tenantId);
            return null;
        }
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(tenantCode, tenantId, invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return null;
        }

        // The collected ids are view ids, used to fetch the items of all views in one IN query.
        List<Long> itemIds = invoiceViewList.stream().map(InvoiceView::getId).collect(Collectors.toList());

        ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();
        List<InvoiceItem> invoiceItemList = invoiceItemDao.findAllWithoutPageAndSort(shardingInfo,
            new RequestBuilder()
                .field(EntityMeta.InvoiceItem.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.in, itemIds)
                .build());

        // Items are grouped by their view relation id so each view can pick its own items without
        // another query.
        Map<Long, List<InvoiceItem>> invoiceViewMap = invoiceItemList.stream().collect(Collectors.groupingBy(InvoiceItem::getInvoiceItemAndInvoiceViewRelationId));

        return invoiceViewList.stream().map(r -> {
            // A view with no items gets an empty list, and the output keeps the order of the views
            // from the repository.
            List<InvoiceItem> tempList = (List<InvoiceItem>) MapUtils.getObject(invoiceViewMap, r.getId(), Collections.emptyList());
            return InvoiceDetail.builder().invoiceView(r).invoiceItemList(tempList).build();
        }).collect(Collectors.toList());
    }


    /**
     * 根据状态分开统计,主要是为前端增加条件控件用
     *
     * @param request     条件
     * @param matchStatus 状态
     * @return 统计数量
     */
    public InvoiceMatchCountVo countMatchStatus(final InvoiceSearchRequest request, final MatchStatus matchStatus) {
        // A blank tenant gives a count of 0 for the requested status without querying.
        String tenantCode = tenantService.getTenantCode(request.getTenantCode(), request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return InvoiceMatchCountVo.builder().matchStatus(matchStatus.code()).count(0).build();
        }
        List<Conditions> conditionsList = new ArrayList<>();
        // With no condition groups, a single group filtering only on the match status is built.
        if (CollectionUtils.isEmpty(request.getConditionsList())) {
            Conditions conditions = new Conditions();
            conditions.setFields(Arrays.asList(
                new FieldCondition(EntityMeta.InvoiceView.MATCH_STATUS.code(), ConditionOp.eq, Arrays.asList(matchStatus.code()))
            ));
            conditionsList.add(conditions);
        } else {
            // Otherwise the status condition is appended to a copy of every group, so groups A and
            // B become (A AND status) OR (B AND status), which equals the base filters AND (A OR
            // B) AND status.
            conditionsList = request.getConditionsList().stream().map(r -> {
                Conditions conditions = new Conditions();
                List<FieldCondition> tempList = new ArrayList<>();
                tempList.addAll(r.getFields());
                tempList.add(new FieldCondition(EntityMeta.InvoiceView.MATCH_STATUS.code(), ConditionOp.eq, Arrays.asList(matchStatus.code())));
                conditions.setFields(tempList);
                return conditions;
            }).collect(Collectors.toList());
        }
        //拷贝一份
        InvoiceSearchRequest newRequest = invoiceQueryMapper.copy(request);
        newRequest.setConditionsList(conditionsList);
        // The conditions list is never empty at this point, so buildExpQuery returns null only for
        // a null copy.
        ExpQuery expQuery = buildExpQuery(newRequest);
        if (null == expQuery) {
            return InvoiceMatchCountVo.builder().matchStatus(matchStatus.code()).count(0).build();
        }

        // A range of one row is set since only the count is needed.
        expQuery.setRange(new ExpRange(1, 1));
        Long count = invoiceViewDao.count(ShardingInfo.builder().tenantCode(tenantCode).build(), expQuery);
        // The count is narrowed with intValue, which wraps for totals above Integer.MAX_VALUE.
        return InvoiceMatchCountVo.builder().matchStatus(matchStatus.code()).count(count.intValue()).build();
    }

    public Tuple3<Boolean, String, List<CompanyInfoDTO>> queryPurchaserCompany(final String purchaserCompanyName) {
        // StringUtils.isEmpty rejects only null and "", so a name of spaces passes and is
        // searched.
        if (StringUtils.isEmpty(purchaserCompanyName)) {
            return Tuple.of(FALSE, "公司名称不能为空", null);
        }
        // The name is wrapped in "%" on both sides, so "abc" is sent as "%abc%", with segmented
        // like-matching switched on and the tenant taken from the current user.
        CompanyRequest companyRequest = CompanyRequest.builder()
                .tenantId(UserInfoHolder.get().getTenantId())
                .companyName("%" + purchaserCompanyName + "%")
                .companyNameSegMentedLike(Boolean.TRUE).build();
        List<CompanyInfoDTO> companyInfoDTOS = userCenterService.getAllCompanyInfoListByCondition(companyRequest);
        return Tuple.of(TRUE, "查询成功", companyInfoDTOS);
    }

    /**
     * 外部获取已匹配发票
     */
    public Tuple3<Boolean, String, List<BizOrderInvoices>> queryInvoiceViews(InvoicesBatchQueryRequest request) {

         // A null or empty tenant code is rejected before any lookup.
         if(null==request.getTenantCode()||request.getTenantCode().isEmpty()){
             return Tuple.of(Boolean.FALSE, "租户Code不能为空", null);
         }
        try {
            // The tenant code is resolved from the code alone, with no tenant id.
            String tenantCode = tenantService.getTenantCode(request.getTenantCode(), null);
            // A business order id takes precedence over an invoice number; it yields one entry
            // holding that order's page of views.
            if (null != request.getBizOrderId()) {
                Page<InvoiceView> pages = invoiceCommonRepository.invoiceViewQueryByBizOrderId(tenantCode, request.isSimpleResponse(), request.getBizOrderId(), request.getPageNo(), request.getPageSize());
                return Tuple.of(Boolean.TRUE, "查询成功", Collections.singletonList(new BizOrderInvoices(request.getBizOrderId(), request.getBizOrderNo(), pages)));
            } else  if (null != request.getInvoiceNo() && !request.getInvoiceNo().isEmpty()) {
                // For an invoice number, each matching order relation gets its own view query with
                // the same page number and size, giving one entry per order.
                Page<BizOrderInvoiceRelation> bizOrderInvoiceRelations = invoiceCommonRepository.queryOrderInvoiceNos(tenantCode, null, request.getInvoiceNo(), request.getPageNo(), request.getPageSize());
                // A null page or null rows is answered with TRUE and an empty list.
                if (null == bizOrderInvoiceRelations || null == bizOrderInvoiceRelations.getRows()) {
                    return Tuple.of(Boolean.TRUE, "查询成功", Collections.emptyList());
                }
                List<BizOrderInvoices> results = new ArrayList<>();
                for (BizOrderInvoiceRelation bizOrderInvoiceRelation : bizOrderInvoiceRelations.getRows()) {
                    Page<InvoiceView> pages = invoiceCommonRepository.invoiceViewQueryByBizOrderId(tenantCode, request.isSimpleResponse(), bizOrderInvoiceRelation.getBizOrderId(), request.getPageNo(), request.getPageSize());
                    results.add(new BizOrderInvoices(bizOrderInvoiceRelation.getBizOrderId(), bizOrderInvoiceRelation.getBizOrderNo(), pages));
                }
                return Tuple.of(Boolean.TRUE, "查询成功", results);
            }
            // Reached when neither a business order id nor a non-empty invoice number was given.
            return Tuple.of(Boolean.FALSE, "查询参数错误, 必须传入业务单号或者发票号码", null);
        } catch (Exception e) {
            return Tuple.of(Boolean.FALSE, e.getMessage(), null);
        }
    }

    /**
     * The caller's request is counted as given, without the tenant, status or other base filters
     * that buildExpQuery adds; only the shard comes from the resolved tenant code.
     */
    public Long countByRequest(String tenantCode, ConditionQueryRequest request) {
        ShardingInfo shardingInfo = ShardingInfo.builder()
                .tenantCode(tenantService.getTenantCode(tenantCode, null))
                .build();
        return invoiceViewDao.count(shardingInfo, request);
    }

}
