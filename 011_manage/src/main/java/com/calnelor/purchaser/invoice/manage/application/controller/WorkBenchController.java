/*
 * Computes dashboard counts of invoice views for one tenant. It builds an oqsengine condition
 * query with RequestBuilder and passes it to InvoiceQueryService.countByRequest. Each endpoint
 * adds its own filters, then always adds a TENANT_CODE equality taken from the request body, sets
 * page one with size one, and returns the count. Any exception thrown while building or counting
 * is caught and returned as a failed response that carries the exception message. The tenant code
 * comes from the request, not from the security context.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.application.model.WorkBenchQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceQueryService;
import com.calnelor.purchaser.invoice.manage.openapi.WorkBenchApi;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ComplianceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SignForStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import io.swagger.annotations.Api;

import java.util.Arrays;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Api(tags = "工作台操作")
@PurchaserInvoiceApiV1
public class WorkBenchController implements WorkBenchApi {

    private static final Logger log = LoggerFactory.getLogger(WorkBenchController.class);

    private final InvoiceQueryService invoiceQueryService;

    @Override
    public CommonResponse queryInvoiceCountByStatus(WorkBenchQueryRequest request) {
        // The try block also covers the null checks, so a NullPointerException from a null request
        // ends up in the failed response instead of propagating.
        try {
            RequestBuilder conditionQueryRequest = new RequestBuilder();
            // A null or empty sign-for status means no choice was made, so the default set below
            // is used; a non-empty value is matched exactly as a one-element list.
            if (null != request.getSignForStatus() && !request.getSignForStatus().isEmpty()) {
                conditionQueryRequest.field(EntityMeta.InvoiceView.SIGN_FOR_STATUS.code(), ConditionOp.eq, Collections.singletonList(request.getSignForStatus()));
            } else {
                // The default filter matches SignForStatus._0 or SignForStatus._2, so views in any
                // other sign-for state are left out of the count.
                conditionQueryRequest.field(EntityMeta.InvoiceView.SIGN_FOR_STATUS.code(), ConditionOp.in,
                        Arrays.asList(SignForStatus._0.code(), SignForStatus._2.code()));
            }
            if (null != request.getRecogStatus() && !request.getRecogStatus().isEmpty()) {
                conditionQueryRequest.field(EntityMeta.InvoiceView.RECOG_STATUS.code(), ConditionOp.eq, Collections.singletonList(request.getRecogStatus()));
            } else {
                // Without a requested value, recognition status defaults to RecogStatus._0 alone.
                // Combined with the sign-for default, a request with both fields blank counts
                // views in sign-for state _0 or _2 that are also in recognition state _0.
                conditionQueryRequest.field(EntityMeta.InvoiceView.RECOG_STATUS.code(), ConditionOp.eq, Collections.singletonList(RecogStatus._0.code()));
            }
            conditionQueryRequest.field(EntityMeta.InvoiceView.TENANT_CODE.code(), ConditionOp.eq, Collections.singletonList(request.getTenantCode()));
            // Only the count from countByRequest is used, so the page is held to page one with a
            // size of one.
            conditionQueryRequest.pageNo(1).pageSize(1);
            Long count = invoiceQueryService.countByRequest(request.getTenantCode(), conditionQueryRequest.build());
            return CommonResponse.ok("成功", count);
        } catch (Exception exception) {
            // String.format inserts the exception message verbatim, so an exception without a
            // message yields the text "失败, null".
            return CommonResponse.failed(String.format("失败, %s", exception.getMessage()));
        }
    }

    @Override
    public CommonResponse riskInvoiceCount(WorkBenchQueryRequest request) {
        try {
            RequestBuilder conditionQueryRequest = new RequestBuilder();
            // The noncompliance type is optional. When it is given, its values are passed
            // unchanged as the in-list; when it is absent, the count spans all types.
            if (null != request.getNoComplianceType() && !request.getNoComplianceType().isEmpty()) {
                conditionQueryRequest.field(EntityMeta.InvoiceView.NO_COMPLIANCE_TYPE.code(), ConditionOp.in, request.getNoComplianceType());
            }
            // The compliance status filter is always fixed to ComplianceStatus._2, whatever the
            // request contains.
            conditionQueryRequest.field(EntityMeta.InvoiceView.COMPLIANCE_STATUS.code(), ConditionOp.eq, Collections.singletonList(ComplianceStatus._2.code()));
            conditionQueryRequest.field(EntityMeta.InvoiceView.TENANT_CODE.code(), ConditionOp.eq, Collections.singletonList(request.getTenantCode()));
            conditionQueryRequest.pageNo(1).pageSize(1);
            Long count = invoiceQueryService.countByRequest(request.getTenantCode(), conditionQueryRequest.build());
            return CommonResponse.ok("成功", count);
        } catch (Exception exception) {
            return CommonResponse.failed(String.format("失败, %s", exception.getMessage()));
        }
    }

    @Override
    public CommonResponse unCheckInvoiceCount(WorkBenchQueryRequest request) {
        try {
            RequestBuilder conditionQueryRequest = new RequestBuilder();
            // IS_CHECK is compared against the string "true". Of the request, only the tenant code
            // is read; its status fields are ignored here.
            conditionQueryRequest.field(EntityMeta.InvoiceView.IS_CHECK.code(), ConditionOp.eq, Collections.singletonList("true"));
            conditionQueryRequest.field(EntityMeta.InvoiceView.TENANT_CODE.code(), ConditionOp.eq, Collections.singletonList(request.getTenantCode()));
            conditionQueryRequest.pageNo(1).pageSize(1);
            Long count = invoiceQueryService.countByRequest(request.getTenantCode(), conditionQueryRequest.build());
            return CommonResponse.ok("成功", count);
        } catch (Exception e) {
            return CommonResponse.failed(String.format("失败, %s", e.getMessage()));
        }
    }

    /**
     * The service is injected through the constructor and shared by all three endpoints.
     */
    public WorkBenchController(final InvoiceQueryService invoiceQueryService) {
        this.invoiceQueryService = invoiceQueryService;
    }
}
