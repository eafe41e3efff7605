/*
 * Serves as one Spring repository for invoice lookups and updates, built on eleven injected DAOs
 * and keeping no state beyond them. Nearly every method builds a condition request with
 * RequestBuilder and sends it with a ShardingInfo that carries a tenant code. It then returns the
 * DAO's list, or narrows it to the first row or null. Many lookups add a DATA_STATUS equal to
 * DataStatus._1 filter, while relation queries filter on a NO delete flag instead. Function-config
 * reads always go to the oqs_master shard and are cached by Spring. Some methods chain lookups,
 * such as paging relations before reading views, or resolving an invoice main before updating its
 * verify record.
 */
package com.calnelor.purchaser.invoice.foundation.repository;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InitTenantContext;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.dao.BizOrderInvoiceRelationDao;
import com.calnelor.purchaser.invoice.foundation.dao.FunctionConfigDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceNoComplianceDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceNoComplianceLogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.dao.TenantFunctionConfigDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ComplianceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsOpen;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NoComplianceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RiskHandleStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RiskInvoiceCategory;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.FunctionConfig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoCompliance;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoComplianceLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.TenantFunctionConfig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.datarule.core.annotation.SkipDataRule;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.Page;
import com.calnelor.ultraman.oqsengine.sdk.vo.Summary;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.Conditions;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldSort;
import com.calnelor.xplatframework.enums.DeleteFlagEnum;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Repository;

/**
 * The class keeps no mutable fields of its own. Every method works only from its arguments, the
 * injected DAOs and, in saveInvoiceView, the shared CommonConstant mapping.
 */
@Repository
public class InvoiceCommonRepository {

    /**
     * Every DAO call in this class passes a ShardingInfo built per call from a tenant code, so no
     * DAO field is bound to one tenant. The same DAO serves whichever tenant code the caller
     * supplies.
     */
    final InvoiceViewDao invoiceViewDao;
    final InvoiceRecogDao invoiceRecogDao;
    final InvoiceMainDao invoiceMainDao;
    final InvoiceBusinessDao invoiceBusinessDao;
    /**
     * Both config DAOs are only ever queried with the fixed tenant code oqs_master, never with a
     * caller's tenant code. Their results are therefore shared by all tenants.
     */
    final TenantFunctionConfigDao tenantFunctionConfigDao;
    final FunctionConfigDao functionConfigDao;
    final InvoiceItemDao invoiceItemDao;
    final InvoiceVerifyDao invoiceVerifyDao;
    /**
     * Used for the filtered lookup, batch and single inserts, update by id and delete by id of
     * non-compliance rows. None of these calls adds a data-status condition.
     */
    final InvoiceNoComplianceDao invoiceNoComplianceDao;
    final BizOrderInvoiceRelationDao bizOrderInvoiceRelationDao;
    final InvoiceNoComplianceLogDao invoiceNoComplianceLogDao;

    /**
     * The main id and the DataStatus._1 filter always apply. recogStatus and fileOrigin narrow the
     * result only when non-null, because ObjectUtils.isNotEmpty is false for null. Passing null
     * for both returns every active recog linked to that invoice main.
     */
    public List<InvoiceRecog> getRecogsByInvoiceMainId(String tenantCode, Long invoiceMainId, RecogStatus recogStatus, FileOrigin fileOrigin) {
        RequestBuilder builder = new RequestBuilder();
        builder.field(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId);
        builder.field(EntityMeta.InvoiceRecog.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode());

        if (ObjectUtils.isNotEmpty(recogStatus)) {
            builder.field(EntityMeta.InvoiceRecog.RECOG_STATUS.code(), ConditionOp.eq, recogStatus.getCode());
        }
        if (ObjectUtils.isNotEmpty(fileOrigin)) {
            builder.field(EntityMeta.InvoiceRecog.FILE_ORIGIN.code(), ConditionOp.eq, fileOrigin.getCode());
        }
        return invoiceRecogDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());
    }

    /**
     * A null tenantId drops the tenant-id filter. The query is then bounded only by the id list,
     * the active data status and the tenant-code shard. A non-null tenantId must also match, so
     * ids of other tenants in the same shard are excluded.
     */
    @SkipDataRule
    public List<InvoiceView> getInvoiceViewByIds(String tenantCode, Long tenantId, List<Long> invoiceViewIds) {
        RequestBuilder builder = new RequestBuilder()
                .field(EntityMeta.InvoiceView.ID.code(), ConditionOp.in, invoiceViewIds)
                .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode());
        if (tenantId != null) {
            builder.field(EntityMeta.InvoiceView.TENANT_ID.code(), ConditionOp.eq, tenantId);
        }
        return invoiceViewDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());
    }

    /**
     * findOneByKeys matches the id and DataStatus._1 together, so an inactive view counts as
     * absent. A null result from the DAO becomes Optional.empty() through Optional.ofNullable.
     */
    @SkipDataRule
    public Optional<InvoiceView> getInvoiceViewByViewId(String tenantCode, long viewId) {
        return Optional.ofNullable(invoiceViewDao.findOneByKeys(ShardingInfo.builder().tenantCode(tenantCode).build(),
                Tuple.of(EntityMeta.InvoiceView.ID.code(), viewId),
                Tuple.of(EntityMeta.InvoiceView.DATA_STATUS.code(), DataStatus._1.getCode())));
    }

    @SkipDataRule
    public List<InvoiceView> getInvoiceViewByInvoiceCodeNo(Long tenantId, String tenantCode,
                                                           String invoiceCode, String invoiceNo) {

        // A blank code or number returns an empty list without querying, so callers can iterate
        // the result without a null check. Unlike getInvoiceViewByCodeAnNo, this filters by tenant
        // id rather than by tenant code and returns every match rather than the first.
        if (StringUtils.isBlank(invoiceCode) || StringUtils.isBlank(invoiceNo)) {
            return Collections.emptyList();
        }

        return invoiceViewDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.InvoiceView.TENANT_ID.code(), ConditionOp.eq, tenantId)
                        .field(EntityMeta.InvoiceView.INVOICE_CODE.code(), ConditionOp.eq, invoiceCode)
                        .field(EntityMeta.InvoiceView.INVOICE_NO.code(), ConditionOp.eq, invoiceNo)
                        .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                        .build());
    }

    /**
     * Returns the first active view linked to the invoice main, or null when none exists. No sort
     * is set, so if several views match, which one comes first is decided by the DAO.
     */
    @SkipDataRule
    public InvoiceView getInvoiceViewByMainId(String tenantCode, Long invoiceMainId) {
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId)
                .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                .build();
        List<InvoiceView> viewList = invoiceViewDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                conditionQueryRequest);

        if (CollectionUtils.isEmpty(viewList)) {
            return null;
        }
        return viewList.get(0);
    }

    @SkipDataRule
    public InvoiceView getInvoiceViewByNoOrAllElectricNo(String tenantCode, String invoiceCode, String invoiceNo, String allElectricInvoiceNo) {
        // The all-electric number takes priority. When it is non-blank it is tried first within
        // the tenant code. Only when it is blank or finds nothing does the code-and-number match
        // run. Example: a blank allElectricInvoiceNo with code C and number N goes straight to
        // getInvoiceViewByCodeAnNo(tenantCode, C, N).
        if (StringUtils.isNotBlank(allElectricInvoiceNo)) {
            List<InvoiceView> invoiceViews = invoiceViewDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                    new RequestBuilder()
                            .field(EntityMeta.InvoiceView.TENANT_CODE.code(), ConditionOp.eq, tenantCode)
                            .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                            .field(EntityMeta.InvoiceView.ALL_ELECTRIC_INVOICE_NO.code(), ConditionOp.eq, allElectricInvoiceNo)
                            .build());
            if (CollectionUtils.isNotEmpty(invoiceViews)) {
                return invoiceViews.get(0);
            }
        }
        // getInvoiceViewByCodeAnNo has no blank check of its own, so code and number values reach
        // the query exactly as given.
        return getInvoiceViewByCodeAnNo(tenantCode, invoiceCode, invoiceNo);
    }

    /**
     * Matches tenant code, active status, number and code together. Returns the first hit or null,
     * leaving any further matches unreported.
     */
    @SkipDataRule
    public InvoiceView getInvoiceViewByCodeAnNo(String tenantCode, String invoiceCode, String invoiceNo) {
        List<InvoiceView> invoiceViews = invoiceViewDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.InvoiceView.TENANT_CODE.code(), ConditionOp.eq, tenantCode)
                        .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                        .field(EntityMeta.InvoiceView.INVOICE_NO.code(), ConditionOp.eq, invoiceNo)
                        .field(EntityMeta.InvoiceView.INVOICE_CODE.code(), ConditionOp.eq, invoiceCode)
                        .build());
        if (CollectionUtils.isNotEmpty(invoiceViews)) {
            return invoiceViews.get(0);
        }
        return null;
    }

    /**
     * Relation queries filter on a delete flag equal to NO rather than on a data status. They use
     * the tenant code twice, once for the shard and once as a field condition.
     */
    public List<BizOrderInvoiceRelation> queryRelationsByBizOrderId(String tenantCode, Long bizOrderId) {
        return bizOrderInvoiceRelationDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                .field(EntityMeta.BizOrderInvoiceRelation.TENANT_CODE.code(), ConditionOp.eq, tenantCode)
                .field(EntityMeta.BizOrderInvoiceRelation.DELETE_FLAG.code(), ConditionOp.eq, DeleteFlagEnum.NO.getCode())
                .field(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_ID.code(), ConditionOp.eq, bizOrderId)
                .build());
    }

    /**
     * Narrows to one invoice and order pair. Returns the first non-deleted row or null, so a
     * second row for the same pair is never seen by the caller.
     */
    public BizOrderInvoiceRelation queryBizOrderInvoiceRelation(String tenantCode, Long invoiceId, Long bizOrderId) {
        List<BizOrderInvoiceRelation> bizOrderInvoiceRelations = bizOrderInvoiceRelationDao.findByCondition(
                ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.BizOrderInvoiceRelation.TENANT_CODE.code(), ConditionOp.eq, tenantCode)
                        .field(EntityMeta.BizOrderInvoiceRelation.DELETE_FLAG.code(), ConditionOp.eq, DeleteFlagEnum.NO.getCode())
                        .field(EntityMeta.BizOrderInvoiceRelation.INVOICE_ID.code(), ConditionOp.eq, invoiceId)
                        .field(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_ID.code(), ConditionOp.eq, bizOrderId)
                        .build());
        if (CollectionUtils.isNotEmpty(bizOrderInvoiceRelations)) {
            return bizOrderInvoiceRelations.get(0);
        }
        return null;
    }

    /**
     * Returns every non-deleted relation of one invoice, across all orders it is linked to, within
     * the tenant code.
     */
    public List<BizOrderInvoiceRelation> queryRelationsByInvoiceId(String tenantCode, Long invoiceId) {
        return bizOrderInvoiceRelationDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.BizOrderInvoiceRelation.TENANT_CODE.code(), ConditionOp.eq, tenantCode)
                        .field(EntityMeta.BizOrderInvoiceRelation.DELETE_FLAG.code(), ConditionOp.eq, DeleteFlagEnum.NO.getCode())
                        .field(EntityMeta.BizOrderInvoiceRelation.INVOICE_ID.code(), ConditionOp.eq, invoiceId)
                        .build());
    }

    /**
     * Batch form of queryRelationsByInvoiceId. It uses an in condition over the invoice ids and
     * returns all matching non-deleted relations in one list.
     */
    public List<BizOrderInvoiceRelation> queryRelationsByInvoiceIdList(String tenantCode, List<Long> invoiceIdList) {
        return bizOrderInvoiceRelationDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.BizOrderInvoiceRelation.TENANT_CODE.code(), ConditionOp.eq, tenantCode)
                        .field(EntityMeta.BizOrderInvoiceRelation.DELETE_FLAG.code(), ConditionOp.eq, DeleteFlagEnum.NO.getCode())
                        .field(EntityMeta.BizOrderInvoiceRelation.INVOICE_ID.code(), ConditionOp.in, invoiceIdList)
                        .build());
    }

    /**
     * Pages the relation table first and then queries views for just that page's invoice numbers,
     * as the first page of the view query with the same pageSize. Returns null for a null
     * bizOrderId or a missing page or summary. A page with no rows yields an empty page that keeps
     * the relation summary.
     */
    public Page<InvoiceView> invoiceViewQueryByBizOrderId(String tenantCode, boolean isSimple, Long bizOrderId, int pageNo, int pageSize) {
        // queryOrderInvoiceNos drops its order filter when bizOrderId is null, which would page
        // every relation of the tenant. Returning early avoids that.
        if (null == bizOrderId) {
            return null;
        }
        List<String> invoiceNos = null;
        // invoiceNo is passed as null so that only tenant and order filter the relations. pageNo
        // and pageSize page the relation rows, not the views.
        Page<BizOrderInvoiceRelation> page = queryOrderInvoiceNos(tenantCode, bizOrderId, null, pageNo, pageSize);
        if (null == page || null == page.getSummary()) {
            return null;
        } else if (null == page.getRows() || page.getRows().isEmpty()) {
            return new Page<>(Collections.emptyList(), page.getSummary(), page.getSize(), page.getCurrent());
        } else {
            Summary summary = page.getSummary();
            // Each relation row contributes its invoice number, and duplicates are kept. The list
            // therefore has exactly as many entries as the relation page has rows.
            invoiceNos = page.getRows().stream().map(BizOrderInvoiceRelation::getInvoiceNo).collect(Collectors.toList());
            Page<InvoiceView> pages = null;
            if (!invoiceNos.isEmpty()) {
                final RequestBuilder conditionQueryRequest = new RequestBuilder();
                conditionQueryRequest
                        .field(EntityMeta.InvoiceView.INVOICE_NO.code(), ConditionOp.in, invoiceNos)
                        .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode()).pageSize(pageSize).pageNo(1);
                // The tenant-code field condition is added only for a non-null code, but the shard
                // is still built from that same code.
                if (tenantCode != null)
                    conditionQueryRequest.field(EntityMeta.InvoiceView.TENANT_CODE.code(), ConditionOp.eq,
                            tenantCode);

                pages = invoiceViewDao.findPageByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                        conditionQueryRequest.build());
                if (null != pages) {
                    // The view page's summary and page number are replaced by the relation page's,
                    // so totals reflect relation rows, not matched views.
                    pages.setSummary(summary);
                    pages.setCurrent(page.getCurrent());
                }
            }
            // pages stays null when the view DAO returns null. toSimplePages passes null through,
            // so the caller then receives null in either mode.
            return isSimple ? toSimplePages(pages) : pages;
        }
    }

    /**
     * Builds a new page that keeps the original summary, size and current page. Each row copies
     * only the invoice number, invoice status, recog status, auth status, check time and auth
     * business date. Every other field of the copy stays as a new InvoiceView holds it.
     */
    private Page<InvoiceView> toSimplePages(Page<InvoiceView> origin) {
        if (null == origin) {
            return null;
        }
        Page<InvoiceView> newPage = new Page<>(new ArrayList<>(), origin.getSummary(), origin.getSize(), origin.getCurrent());
        // origin.getRows() is iterated directly, so any non-null page passed in is expected to
        // carry a non-null row list.
        for (InvoiceView invoiceView : origin.getRows()) {
            InvoiceView simpleView = new InvoiceView();
            simpleView.setInvoiceNo(invoiceView.getInvoiceNo());
            simpleView.setInvoiceStatus(invoiceView.getInvoiceStatus());
            simpleView.setRecogStatus(invoiceView.getRecogStatus());
            simpleView.setAuthStatus(invoiceView.getAuthStatus());
            simpleView.setCheckTime(invoiceView.getCheckTime());
            simpleView.setAuthBussiDate(invoiceView.getAuthBussiDate());
            newPage.getRows().add(simpleView);
        }
        return newPage;
    }

    /**
     * A null bizOrderId or invoiceNo drops that filter, leaving the tenant-code and delete-flag
     * conditions.
     * Like the other relation queries in this class, only rows whose delete flag is NO are returned.
     */
    public Page<BizOrderInvoiceRelation> queryOrderInvoiceNos(String tenantCode, Long bizOrderId, String invoiceNo, int pageNo, int pageSize) {

        // Tenant code and the NO delete flag always apply. Unlike the view query in
        // invoiceViewQueryByBizOrderId, the tenant-code condition is added here even when the code
        // is null.
        final RequestBuilder conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.BizOrderInvoiceRelation.TENANT_CODE.code(), ConditionOp.eq,
                        tenantCode)
                .field(EntityMeta.BizOrderInvoiceRelation.DELETE_FLAG.code(), ConditionOp.eq, DeleteFlagEnum.NO.getCode());
        if (null != bizOrderId) {
            conditionQueryRequest.field(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_ID.code(), ConditionOp.eq, bizOrderId);
        }
        // The check is for null, not for blank. An empty invoiceNo string is therefore still
        // applied as an equality condition and will usually match nothing.
        if (null != invoiceNo) {
            conditionQueryRequest.field(EntityMeta.BizOrderInvoiceRelation.INVOICE_NO.code(), ConditionOp.eq, invoiceNo);
        }
        // pageNo and pageSize go to the DAO unchanged. This method enforces no bounds on them.
        conditionQueryRequest.pageNo(pageNo);
        conditionQueryRequest.pageSize(pageSize);

        return bizOrderInvoiceRelationDao.findPageByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                conditionQueryRequest.build());
    }

    /**
     * This overload tries the all-electric number first and falls back to code and number. The
     * overload taking tenantId first reverses that order. When the two keys would hit different
     * rows, the argument order of a call therefore decides which row is returned.
     */
    public InvoiceMain getInvoiceMainByNoOrAllElectricNo(String tenantCode, Long tenantId, String invoiceCode, String invoiceNo, String allElectricInvoiceNo) {
        if (StringUtils.isNotBlank(allElectricInvoiceNo)) {
            List<InvoiceMain> invoiceMains = invoiceMainDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                    new RequestBuilder()
                            .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, tenantId)
                            .field(EntityMeta.InvoiceMain.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                            .field(EntityMeta.InvoiceMain.ALL_ELECTRIC_INVOICE_NO.code(), ConditionOp.eq, allElectricInvoiceNo)
                            .build());
            if (CollectionUtils.isNotEmpty(invoiceMains)) {
                return invoiceMains.get(0);
            }
        }

        // tenantId is unboxed into the primitive long parameter of getInvoiceMainByCodeAnNo. A
        // null tenantId throws NullPointerException here once the all-electric lookup has found
        // nothing or was skipped.
        return getInvoiceMainByCodeAnNo(tenantId, tenantCode, invoiceCode, invoiceNo);
    }

    public InvoiceMain getInvoiceMainByNoOrAllElectricNo(Long tenantId, String tenantCode, String invoiceCode, String invoiceNo, String allElectricInvoiceNo) {
        // Code and number are matched first, and the all-electric query runs only when that finds
        // nothing and the all-electric number is non-blank. Example: code C and number N match
        // nothing, and a non-blank E then returns the first active main whose all-electric number
        // is E, or null. This call also unboxes tenantId, so a null tenantId fails before either
        // query.
        InvoiceMain invoiceMain = getInvoiceMainByCodeAnNo(tenantId, tenantCode, invoiceCode, invoiceNo);

        if (null != invoiceMain) {
            return invoiceMain;
        }

        if (StringUtils.isNotBlank(allElectricInvoiceNo)) {
            List<InvoiceMain> invoiceMains = invoiceMainDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                    new RequestBuilder()
                            .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, tenantId)
                            .field(EntityMeta.InvoiceMain.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                            .field(EntityMeta.InvoiceMain.ALL_ELECTRIC_INVOICE_NO.code(), ConditionOp.eq, allElectricInvoiceNo)
                            .build());
            if (CollectionUtils.isNotEmpty(invoiceMains)) {
                invoiceMain = invoiceMains.get(0);
            }
        }

        return invoiceMain;
    }

    /**
     * A blank code or number returns null without querying. Otherwise the result is the first
     * active main matching tenant id, code and number, or null when none matches.
     */
    public InvoiceMain getInvoiceMainByCodeAnNo(long tenantId, String tenantCode, String invoiceCode, String invoiceNo) {

        if (StringUtils.isBlank(invoiceCode) || StringUtils.isBlank(invoiceNo)) {
            return null;
        }
        List<InvoiceMain> invoiceMains = invoiceMainDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, tenantId)
                        .field(EntityMeta.InvoiceMain.INVOICE_CODE.code(), ConditionOp.eq, invoiceCode)
                        .field(EntityMeta.InvoiceMain.INVOICE_NO.code(), ConditionOp.eq, invoiceNo)
                        .field(EntityMeta.InvoiceMain.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                        .build());

        if (CollectionUtils.isEmpty(invoiceMains)) {
            return null;
        }

        return invoiceMains.get(0);
    }

    /**
     * Returns the first active business row linked to the invoice main, or null when there is
     * none.
     */
    public InvoiceBusiness getBusinessByInvoiceMainId(String tenantCode, Long invoiceMainId) {

        List<InvoiceBusiness> businesses = invoiceBusinessDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId)
                        .field(EntityMeta.InvoiceBusiness.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                        .build());

        if (CollectionUtils.isEmpty(businesses)) {
            return null;
        }

        return businesses.get(0);
    }

    /**
     * Reads only rows whose IS_OPEN is IsOpen._1 from the oqs_master shard. The result is TRUE
     * with the first such row's options, or FALSE with an empty string. Spring caches the tuple
     * per tenant id and function code, and nothing in this class evicts it, so cached answers do
     * not reflect later config changes.
     */
    @Cacheable("getTenantFunctionConfig")
    public Tuple2<Boolean, String> getTenantFunctionConfig(String tenantId, String functionCode) {
        List<TenantFunctionConfig> byCondition = tenantFunctionConfigDao.findByCondition(ShardingInfo.builder().tenantCode("oqs_master").build(),
                new RequestBuilder()
                        .field(EntityMeta.TenantFunctionConfig.TENANT.code(), ConditionOp.eq, tenantId)
                        .field(EntityMeta.TenantFunctionConfig.FUNCTION_CODE.code(), ConditionOp.eq, functionCode)
                        .field(EntityMeta.TenantFunctionConfig.IS_OPEN.code(), ConditionOp.eq, IsOpen._1.code())
                        .build()
        );
        if (CollectionUtils.isNotEmpty(byCondition)) {
            return Tuple.of(Boolean.TRUE, byCondition.get(0).getOptions());
        }
        return Tuple.of(Boolean.FALSE, "");
    }

    /**
     * Unlike the tenant variants, this does not filter on IS_OPEN. It returns the stored is-open
     * code itself alongside the options of the first row. With no row for the code, it returns
     * IsOpen._0's code and an empty string, and that result is cached like any other.
     */
    @Cacheable("getFunctionConfig")
    public Tuple2<String, String> getFunctionConfig(String functionCode) {
        List<FunctionConfig> byCondition = functionConfigDao.findByCondition(ShardingInfo.builder().tenantCode("oqs_master").build(),
                new RequestBuilder()
                        .field(EntityMeta.FunctionConfig.FUNCTION_CODE.code(), ConditionOp.eq, functionCode)
                        .build()
        );
        if (CollectionUtils.isNotEmpty(byCondition)) {
            return Tuple.of(byCondition.get(0).getIsOpen(), byCondition.get(0).getOptions());
        }
        return Tuple.of(IsOpen._0.code(), "");
    }

    @Cacheable("getTenantFunctionConfigOrDefault")
    public Tuple2<Boolean, String> getTenantFunctionConfigOrDefault(String tenantId, String functionCode) {
        // Any tenant row, open or not, takes precedence over the global FunctionConfig. Example: a
        // closed tenant row with an open global row gives FALSE and an empty string. No tenant row
        // with an open global row gives TRUE and the global row's options.
        List<TenantFunctionConfig> byCondition = tenantFunctionConfigDao.findByCondition(ShardingInfo.builder().tenantCode("oqs_master").build(),
                new RequestBuilder()
                        .field(EntityMeta.TenantFunctionConfig.TENANT.code(), ConditionOp.eq, tenantId)
                        .field(EntityMeta.TenantFunctionConfig.FUNCTION_CODE.code(), ConditionOp.eq, functionCode)
                        .build()
        );
        if (CollectionUtils.isNotEmpty(byCondition)) {
            // Only the first tenant row is inspected. If several rows exist for the same tenant
            // and code, the rest are ignored.
            if (IsOpen._1.code().equals(byCondition.get(0).getIsOpen())) {
                return Tuple.of(Boolean.TRUE, byCondition.get(0).getOptions());
            }
            return Tuple.of(Boolean.FALSE, "");
        } else {
            List<FunctionConfig> functionConfigs = functionConfigDao.findByCondition(ShardingInfo.builder().tenantCode("oqs_master").build(),
                    new RequestBuilder()
                            .field(EntityMeta.FunctionConfig.FUNCTION_CODE.code(), ConditionOp.eq, functionCode)
                            .field(EntityMeta.FunctionConfig.IS_OPEN.code(), ConditionOp.eq, IsOpen._1.code())
                            .build()
            );
            if (CollectionUtils.isNotEmpty(functionConfigs)) {
                return Tuple.of(Boolean.TRUE, functionConfigs.get(0).getOptions());
            }
            return Tuple.of(Boolean.FALSE, "");
        }
    }


    /**
     * 根据功能点code捞取到打开此功能的信息
     *
     * @param functionCode
     * @return
     */
    @Cacheable("getTenantsFunctionConfigByCode")
    public List<TenantFunctionConfig> getTenantsFunctionConfigByCode(String functionCode) {
        // Reads the oqs_master shard with no tenant filter, returning every open row for the
        // function code. The list is cached per function code, so tenants switched on later are
        // missing from a cached result.
        return tenantFunctionConfigDao.findByCondition(ShardingInfo.builder().tenantCode("oqs_master").build(),
                new RequestBuilder()
                        .field(EntityMeta.TenantFunctionConfig.FUNCTION_CODE.code(), ConditionOp.eq, functionCode)
                        .field(EntityMeta.TenantFunctionConfig.IS_OPEN.code(), ConditionOp.eq, IsOpen._1.code())
                        .build()
        );
    }

    /**
     * Tenant id, the id list and active status always apply. A blank matchStatus drops the
     * match-status filter instead of matching blank values.
     */
    @SkipDataRule
    public List<InvoiceView> getInvoiceViewByMatchStatus(String tenantCode, Long tenantId, List<Long> invoiceViewIds, String matchStatus) {
        RequestBuilder builder = new RequestBuilder()
                .field(EntityMeta.InvoiceView.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceView.ID.code(), ConditionOp.in, invoiceViewIds)
                .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode());
        if (StringUtils.isNotBlank(matchStatus)) {
            builder.field(EntityMeta.InvoiceView.MATCH_STATUS.code(), ConditionOp.eq, matchStatus);
        }

        return invoiceViewDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());
    }

    /**
     * When both ids are null this returns null, not an empty list, so no unfiltered item query
     * runs. When both are given, an item must link to both the main and the view. No data-status
     * or tenant-id filter is added; only the shard tenant code scopes the query.
     */
    public List<InvoiceItem> getInvoiceItemsById(String tenantCode, Long invoiceMainId, Long invoiceViewId) {
        if (invoiceMainId == null && invoiceViewId == null) {
            return null;
        }
        RequestBuilder builder = new RequestBuilder();
        if (invoiceMainId != null) {
            builder.field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(),
                    ConditionOp.eq, invoiceMainId);
        }
        if (invoiceViewId != null) {
            builder.field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(),
                    ConditionOp.eq, invoiceViewId);
        }
        return invoiceItemDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                builder.build());
    }

    /**
     * Mutates the caller's Conditions by replacing its field list with a copy. The copy holds the
     * original fields, a tenant-id condition when none is usable, and an active data-status
     * condition. Calling this twice on the same Conditions adds the data-status condition a second
     * time.
     */
    public ConditionQueryRequest buildConditionQueryRequest(Long tenantId, Conditions condition, List<FieldSort> sort, Integer... page) {
        List<FieldCondition> fieldConditionList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(condition.getFields())) {
            fieldConditionList.addAll(condition.getFields());
        }
        // The tenantId argument only fills in when the conditions lack a tenant-id field with a
        // non-blank first value. It is then sent as a single string value.
        if (!getTenant(condition).isPresent()) {
            fieldConditionList.add(new FieldCondition(EntityMeta.InvoiceView.TENANT_ID.code(),
                    ConditionOp.eq, Collections.singletonList(String.valueOf(tenantId))));
        }

        fieldConditionList.add(new FieldCondition(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq,
                Collections.singletonList(DataStatus._1.getCode())));
        condition.setFields(fieldConditionList);
        ConditionQueryRequest queryRequest = new ConditionQueryRequest();
        queryRequest.setConditions(condition);

        // The varargs page carries up to two values: page[0] sets the page number and page[1] the
        // page size. Further values are ignored, and a missing value leaves the request's default.
        // Example: buildConditionQueryRequest(t, c, null, 2) sets page 2, leaves the size alone
        // and sends no sort.
        Optional.ofNullable(page)
                .filter(r -> r.length > 0)
                .ifPresent(r -> queryRequest.setPageNo(r[0]));
        Optional.ofNullable(page)
                .filter(r -> r.length > 1)
                .ifPresent(r -> queryRequest.setPageSize(r[1]));
        Optional.ofNullable(sort).ifPresent(queryRequest::setSort);

        return queryRequest;
    }


    public Long getTenantIdWithPriority(Long tenantId, Conditions condition) {
        //如果有租户条件走租户条件,否则走参数租户
        Optional<FieldCondition> tenantOptional = getTenant(condition);
        // The first value of the matched condition is converted with GeneralUtil.asLong. getTenant
        // has already checked that this value exists and is non-blank, so get(0) cannot fail here.
        return tenantOptional.isPresent() ? GeneralUtil.asLong(tenantOptional.get().getValue().get(0)) : tenantId;
    }

    public Optional<FieldCondition> getTenant(Conditions condition) {
        // Finds any tenant-id condition whose value list is non-empty with a non-blank first
        // element. The operator is not inspected, so any tenant-id condition with a usable value
        // counts. With several such conditions, findAny does not specify which one is returned.
        Optional<FieldCondition> tenantOptional = condition.getFields()
                .stream()
                .filter(f -> EntityMeta.InvoiceView.TENANT_ID.code().equals(f.getCode()))
                .filter(p -> CollectionUtils.size(p.getValue()) > 0)
                .filter(p -> StringUtils.isNotBlank(p.getValue().get(0)))
                .findAny();
        return tenantOptional;
    }

    /**
     * These view-DAO pass-throughs only wrap the tenant code in a ShardingInfo and send the
     * request as given. Callers must add any tenant or data-status conditions themselves, for
     * instance through buildConditionQueryRequest.
     */
    @SkipDataRule
    public List<InvoiceView> findAllWithoutPageAndSort(String tenantCode, ConditionQueryRequest conditionQueryRequest) {
        return invoiceViewDao.findAllWithoutPageAndSort(ShardingInfo.builder().tenantCode(tenantCode).build(), conditionQueryRequest);
    }

    @SkipDataRule
    public List<InvoiceView> findInvoiceViewsByCondition(String tenantCode, ConditionQueryRequest conditionQueryRequest) {
        return invoiceViewDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), conditionQueryRequest);
    }

    @SkipDataRule
    public Long countInvoiceViewsByCondition(String tenantCode, ConditionQueryRequest conditionQueryRequest) {
        return invoiceViewDao.count(ShardingInfo.builder().tenantCode(tenantCode).build(), conditionQueryRequest);
    }

    /**
     * Looks up by id only, with no data-status check, unlike getInvoiceViewByViewId. An inactive
     * view can therefore be returned.
     */
    @SkipDataRule
    public InvoiceView findOneInvoiceView(String tenantCode, Long invoiceViewId) {
        return invoiceViewDao.findOneById(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceViewId);
    }

    @SkipDataRule
    public Map<String, Object> findOneInvoiceViewMap(String tenantCode, Long invoiceViewId) {
        return invoiceViewDao.findOneMapById(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceViewId);
    }

    /**
     * Uses the same id and active-status filter as getInvoiceViewByIds but without a tenant id.
     * Each row comes back as a field map instead of an entity.
     */
    @SkipDataRule
    public List<Map<String, Object>> getMapInvoiceViewByIds(String tenantCode, List<Long> invoiceViewIds) {
        RequestBuilder builder = new RequestBuilder()
                .field(EntityMeta.InvoiceView.ID.code(), ConditionOp.in, invoiceViewIds)
                .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode());

        return invoiceViewDao.findByConditionMap(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());
    }

    /**
     * Translates each incoming key to an entity field code through
     * CommonConstant.createEntityMetaMap and keeps only the tuple's third element as the value.
     * The string and boolean elements are ignored, and unmapped keys are dropped. Example: entries
     * a and b, where only a maps to code X, produce an update of X set to a's third element on
     * viewId.
     */
    public void saveInvoiceView(String tenantCode, Long viewId, HashMap<String, Tuple3<String, Boolean, Long>> map) {
        Map<String, Object> updateViewMap = new HashMap<>();
        map.forEach((k, v) -> {
            String entityMeta = CommonConstant.createEntityMetaMap.get(k);
            if (StringUtils.isBlank(entityMeta)) {
                return;
            }
            // If two keys map to the same field code, the one visited later in map iteration
            // overwrites the earlier one.
            updateViewMap.put(entityMeta, v._3);
        });
        // When no key maps to a field, no update is issued at all, so the view is left untouched.
        if (updateViewMap.isEmpty()) {
            return;
        }
        invoiceViewDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateViewMap, viewId);
    }

    /**
     * Resolves the invoice main by tenant id, code and number, then updates the first verify
     * record linked to it. Any missing step ends the call silently without an update: blank code
     * or number, no main, or no verify record.
     */
    public void updateVerifyStatus(String tenantCode, Long tenantId, Long userId, String userName, String invoiceNo, String invoiceCode, String verifyStatus, String verifyRemark) {
        if (StringUtils.isBlank(invoiceCode) || StringUtils.isBlank(invoiceNo)) {
            return;
        }
        List<InvoiceMain> invoiceMains = invoiceMainDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, tenantId)
                        .field(EntityMeta.InvoiceMain.INVOICE_CODE.code(), ConditionOp.eq, invoiceCode)
                        .field(EntityMeta.InvoiceMain.INVOICE_NO.code(), ConditionOp.eq, invoiceNo)
                        .field(EntityMeta.InvoiceMain.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                        .build());

        if (CollectionUtils.isEmpty(invoiceMains)) {
            return;
        }
        // Only the first matching main is used, even if several active mains share the code and
        // number.
        Long invoiceMainId = invoiceMains.get(0).getId();

        // The verify query filters only by the main id, with no data-status or tenant condition
        // beyond the shard.
        List<InvoiceVerify> invoiceVerifies = invoiceVerifyDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId)
                        .build());

        if (CollectionUtils.isEmpty(invoiceVerifies)) {
            return;
        }
        InvoiceVerify invoiceVerify = invoiceVerifies.get(0);
        // A verify record already at VerifyStatus._3 is left as it is. Otherwise the time becomes
        // now, and status, remark, user id and user name are set from the arguments as given.
        if (!VerifyStatus._3.code().equals(invoiceVerify.getVerifyStatus())) {
            invoiceVerify.setVerifyTime(LocalDateTime.now());
            invoiceVerify.setVerifyStatus(verifyStatus);
            invoiceVerify.setVerifyRemark(verifyRemark);
            invoiceVerify.setVerifyUserId(userId);
            invoiceVerify.setVerifyUserName(userName);
            invoiceVerifyDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceVerify);
        }
    }

    /**
     * InitTenantContext is pointed at the tenantCode of the first argument. The business row is
     * updated by the view's business-relation id, in the shard of the view's own tenant code, and
     * the DAO's result is returned.
     */
    @InitTenantContext(tenantCodeField = "$[0].tenantCode")
    public Integer updateBusinessComplianceStatus(InvoiceView invoiceView, ComplianceStatus complianceStatus, String noComplianceType) {
        Map<String, Object> businessMap = new HashMap<>();
        businessMap.put(EntityMeta.InvoiceBusiness.ID.code(), invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
        businessMap.put(EntityMeta.InvoiceBusiness.COMPLIANCE_STATUS.code(), complianceStatus.code());
        businessMap.put(EntityMeta.InvoiceBusiness.NO_COMPLIANCE_TYPE.code(), noComplianceType);
        //风险处理原因分类
        if (StringUtils.isNotBlank(noComplianceType) && (noComplianceType.contains(NoComplianceType._6.code())
                || noComplianceType.contains(NoComplianceType._8.code()))) {
            // The category comes from substring tests on the whole type string. Any occurrence of
            // the NoComplianceType._6 or _8 code gives RiskInvoiceCategory._0. Any other non-blank
            // value not exactly equal to the _0 code gives _1. Blank, or exactly the _0 code,
            // gives __1. These branches cover every input, so a category is always written.
            businessMap.put(EntityMeta.InvoiceBusiness.RISK_INVOICE_CATEGORY.code(), RiskInvoiceCategory._0.code());
        } else if (StringUtils.isNotBlank(noComplianceType) && !noComplianceType.equals(NoComplianceType._0.code())
                && !noComplianceType.contains(NoComplianceType._6.code()) && !noComplianceType.contains(NoComplianceType._8.code())) {
            businessMap.put(EntityMeta.InvoiceBusiness.RISK_INVOICE_CATEGORY.code(), RiskInvoiceCategory._1.code());
        } else if (StringUtils.isBlank(noComplianceType) || noComplianceType.equals(NoComplianceType._0.code())) {
            businessMap.put(EntityMeta.InvoiceBusiness.RISK_INVOICE_CATEGORY.code(), RiskInvoiceCategory.__1.code());
        }
        String oldNoComplianceType = invoiceView.getNoComplianceType();
        // RiskHandleStatus moves from _1 to _2 only when old and new types are both non-blank and
        // the new comma list holds a code missing from the old one. Example: old A,B with new B
        // stays; old A,B with new B,C adds C and sets _2. split does no trimming, so a space after
        // a comma becomes part of the code.
        if (StringUtils.isNotBlank(oldNoComplianceType) && StringUtils.isNotBlank(noComplianceType) && StringUtils.equals(invoiceView.getRiskHandleStatus(), RiskHandleStatus._1.code()) && !Arrays.asList(oldNoComplianceType.split(",")).containsAll(Arrays.asList(noComplianceType.split(",")))) {
            businessMap.put(EntityMeta.InvoiceBusiness.RISK_HANDLE_STATUS.code(), RiskHandleStatus._2.code());
        }
        // Compliance status _2 stamps the fixed creator literal and the current time, but only
        // when the view has no exception creator yet. An existing creator and time are kept.
        if (ComplianceStatus._2.code().equals(complianceStatus.code()) && StringUtils.isBlank(invoiceView.getExceptionCreateUser())) {
            businessMap.put(EntityMeta.InvoiceBusiness.EXCEPTION_CREATE_USER.code(), "系统");
            businessMap.put(EntityMeta.InvoiceBusiness.EXCEPTION_TIME.code(), LocalDateTime.now());
        }
        // Status _1 clears the creator to an empty string and the time to the
        // EmptyValue.emptyValue marker. For any other status, neither field is written.
        if (ComplianceStatus._1.code().equals(complianceStatus.code())) {
            businessMap.put(EntityMeta.InvoiceBusiness.EXCEPTION_CREATE_USER.code(), "");
            businessMap.put(EntityMeta.InvoiceBusiness.EXCEPTION_TIME.code(), EmptyValue.emptyValue);
        }
        return invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(invoiceView.getTenantCode()).build(), businessMap, invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
    }

    /**
     * 获取不合规表中数据
     *
     * @param tenantId
     * @param tenantCode
     * @param invoiceViewId
     * @param noComplianceType
     * @return
     */
    public List<InvoiceNoCompliance> getInvoiceNoCompliance(Long tenantId, String tenantCode, Long invoiceViewId, String noComplianceType) {
        // Tenant id and the view relation id always filter. A blank noComplianceType returns rows
        // of every type for that view. A non-blank type is matched by exact equality, unlike the
        // substring tests in updateBusinessComplianceStatus.
        RequestBuilder builder = new RequestBuilder()
                .field(EntityMeta.InvoiceNoCompliance.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceNoCompliance.INVOICE_NO_COMPLIANCE_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.eq, invoiceViewId);
        if (StringUtils.isNotBlank(noComplianceType)) {
            builder.field(EntityMeta.InvoiceNoCompliance.NO_COMPLIANCE_TYPE.code(), ConditionOp.eq, noComplianceType);
        }
        return invoiceNoComplianceDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());
    }

    /**
     * 批量插入不合规表中数据
     *
     * @param tenantCode
     * @param noCompliances
     */
    public void insertBatchInvoiceNoCompliance(String tenantCode, List<InvoiceNoCompliance> noCompliances) {
        // All rows are written to the shard of the one tenantCode given, whatever tenant each row
        // itself records.
        invoiceNoComplianceDao.insertBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), noCompliances);
    }

    /**
     * 删除不合规表中数据
     *
     * @param tenantCode
     * @param id
     */
    public void deleteInvoiceNoComplianceById(String tenantCode, Long id) {
        // Deletes by id alone. Only the tenant-code shard scopes the delete; no tenant-id or view
        // check is made.
        invoiceNoComplianceDao.deleteById(ShardingInfo.builder().tenantCode(tenantCode).build(), id);
    }

    /**
     * 插入不合规表中一条数据
     *
     * @param tenantCode
     * @param invoiceNoCompliance
     */
    public void insertInvoiceNoCompliance(String tenantCode, InvoiceNoCompliance invoiceNoCompliance) {
        invoiceNoComplianceDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceNoCompliance);
    }

    /**
     * 更新不合规表中一条数据
     *
     * @param tenantCode
     * @param invoiceNoCompliance
     */
    public void updateInvoiceNoCompliance(String tenantCode, InvoiceNoCompliance invoiceNoCompliance) {
        invoiceNoComplianceDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceNoCompliance);
    }

    /**
     * 批量插入不合规异常历史子表中数据
     *
     * @param tenantCode
     * @param noComplianceLogs
     */
    public void insertBatchInvoiceNoComplianceLog(String tenantCode, List<InvoiceNoComplianceLog> noComplianceLogs) {
        invoiceNoComplianceLogDao.insertBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), noComplianceLogs);
    }

    /**
     * 查询不合规异常历史表中数据
     *
     * @param tenantCode
     * @param tenantId
     * @param invoiceViewId
     * @param isFollowUp
     * @return
     */
    public List<InvoiceNoComplianceLog> getInvoiceNoComplianceLog(String tenantCode, Long tenantId, Long invoiceViewId, Boolean isFollowUp) {
        // Tenant id, the INVOICE_ID field compared with invoiceViewId, and isFollowUp are all
        // applied unconditionally. Unlike the optional filters elsewhere, isFollowUp is never
        // dropped. Rows are sorted with the highest BATCH_NO first.
        RequestBuilder builder = new RequestBuilder()
                .field(EntityMeta.InvoiceNoComplianceLog.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceNoComplianceLog.INVOICE_ID.code(), ConditionOp.eq, invoiceViewId)
                .field(EntityMeta.InvoiceNoComplianceLog.IS_FOLLOW_UP.code(), ConditionOp.eq, isFollowUp);
        builder.sort(EntityMeta.InvoiceNoComplianceLog.BATCH_NO.code(), "desc");
        return invoiceNoComplianceLogDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());
    }

    /**
     * 修改不合规异常历史表中是否跟进状态
     *
     * @param tenantCode
     * @param tenantId
     * @param invoiceNoComplianceLogs
     */
    public void updateInvoiceNoComplianceLogIsFollowUp(String tenantCode, Long tenantId, List<InvoiceNoComplianceLog> invoiceNoComplianceLogs) {
        // Issues one updateById per log and sets only IS_FOLLOW_UP to TRUE, keyed by each log's
        // id. tenantId is not used. If a call fails partway, earlier logs stay updated, because
        // nothing in this method rolls them back.
        for (InvoiceNoComplianceLog log : invoiceNoComplianceLogs) {
            Map<String, Object> field = new HashMap<>();
            field.put(EntityMeta.InvoiceNoComplianceLog.IS_FOLLOW_UP.code(), Boolean.TRUE);
            invoiceNoComplianceLogDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), field, log.getId());
        }
    }

    /**
     * Uses the same match as getInvoiceViewByCodeAnNo, plus an optional order-number filter that
     * applies the in operator to a single string value. A blank bizOrderNo behaves exactly like
     * getInvoiceViewByCodeAnNo.
     */
    @SkipDataRule
    public InvoiceView getInvoiceViewByCodeAnNoWithBizOrderNo(String tenantCode, String invoiceCode, String invoiceNo, String bizOrderNo) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .field(EntityMeta.InvoiceView.TENANT_CODE.code(), ConditionOp.eq, tenantCode)
                .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                .field(EntityMeta.InvoiceView.INVOICE_NO.code(), ConditionOp.eq, invoiceNo)
                .field(EntityMeta.InvoiceView.INVOICE_CODE.code(), ConditionOp.eq, invoiceCode);
        if (StringUtils.isNotBlank(bizOrderNo)) {
            requestBuilder.field(EntityMeta.InvoiceView.BIZ_ORDER_NO.code(), ConditionOp.in, bizOrderNo);
        }
        List<InvoiceView> invoiceViews = invoiceViewDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), requestBuilder.build());
        if (CollectionUtils.isNotEmpty(invoiceViews)) {
            return invoiceViews.get(0);
        }
        return null;
    }

    public List<InvoiceRecog> getRecogsByInvoiceViewIdList(String tenantCode, List<Long> invoiceMainIdList) {
        RequestBuilder builder = new RequestBuilder();
        // The ids are matched against the recog-to-view relation field, so each element is
        // compared as a view id.
        builder.field(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.in, invoiceMainIdList);
        builder.field(EntityMeta.InvoiceRecog.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode());
        return invoiceRecogDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());
    }

    public InvoiceMain getInvoiceMainByOutsideId(Long tenantId, String tenantCode, String outsideId) {
        // Two-step lookup: the first business row of the tenant whose EXT26 equals outsideId
        // supplies a main id, which is then read with the active status. A blank outsideId, no
        // business row or an inactive main each yield null.
        if (StringUtils.isBlank(outsideId)) {
            return null;
        }
        // The business query has no data-status filter, so an inactive business row can still
        // supply the main id.
        List<InvoiceBusiness> invoiceBusinessList = invoiceBusinessDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                        .field(EntityMeta.InvoiceBusiness.TENANT_ID.code(), ConditionOp.eq, tenantId)
                        .field(EntityMeta.InvoiceBusiness.EXT26.code(), ConditionOp.eq, outsideId)
                        .build());
        if (CollectionUtils.isNotEmpty(invoiceBusinessList)) {
            InvoiceBusiness invoiceBusiness = invoiceBusinessList.get(0);
            List<InvoiceMain> invoiceMains = invoiceMainDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                    new RequestBuilder()
                            .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, tenantId)
                            .field(EntityMeta.InvoiceMain.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                            .field(EntityMeta.InvoiceMain.ID.code(), ConditionOp.eq, invoiceBusiness.getBusinessAndInvoiceMainRelationId())
                            .build());

            if (CollectionUtils.isNotEmpty(invoiceMains)) {
                return invoiceMains.get(0);
            }
        }

        return null;
    }

    /**
     * This is the only constructor, so Spring injects all eleven DAOs through it and every final
     * field is assigned exactly once here.
     */
    public InvoiceCommonRepository(InvoiceViewDao invoiceViewDao, InvoiceRecogDao invoiceRecogDao,
                                   InvoiceMainDao invoiceMainDao, InvoiceBusinessDao invoiceBusinessDao,
                                   TenantFunctionConfigDao tenantFunctionConfigDao, FunctionConfigDao functionConfigDao,
                                   InvoiceItemDao invoiceItemDao, InvoiceVerifyDao invoiceVerifyDao,
                                   InvoiceNoComplianceDao invoiceNoComplianceDao,
                                   BizOrderInvoiceRelationDao bizOrderInvoiceRelationDao,
                                   InvoiceNoComplianceLogDao invoiceNoComplianceLogDao) {
        this.invoiceViewDao = invoiceViewDao;
        this.invoiceRecogDao = invoiceRecogDao;
        this.invoiceMainDao = invoiceMainDao;
        this.invoiceBusinessDao = invoiceBusinessDao;
        this.tenantFunctionConfigDao = tenantFunctionConfigDao;
        this.functionConfigDao = functionConfigDao;
        this.invoiceItemDao = invoiceItemDao;
        this.invoiceVerifyDao = invoiceVerifyDao;
        this.invoiceNoComplianceDao = invoiceNoComplianceDao;
        this.bizOrderInvoiceRelationDao = bizOrderInvoiceRelationDao;
        this.invoiceNoComplianceLogDao = invoiceNoComplianceLogDao;
    }
}
