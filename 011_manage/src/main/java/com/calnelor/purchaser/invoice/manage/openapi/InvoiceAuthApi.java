/*
 * Declares the HTTP contract for invoices: seven POST endpoints under /auth/invoice/action that
 * take JSON bodies checked with @Valid, plus one GET at /auth/invoice/detail that takes query
 * parameters. The four query variants share InvoiceSearchRequest and InvoiceDetailListVo, and
 * their paths and descriptions say they differ only in paging and in skipping the permission
 * check. Every operation is documented for Swagger under the InvoiceAuthApi tag with the
 * xforce-saas-token authorization and wraps its result in CommonResponse. Only export returns a
 * CompletableFuture.
 */
package com.calnelor.purchaser.invoice.manage.openapi;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.application.model.AuthUpdateRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetail;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetailListVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceExportRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceStatisticsRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceStatisticsVo;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The paths carry no type-level prefix, so an implementing controller exposes them exactly as
 * written. The customs payment interface repeats the query, export and update shapes under
 * /auth/customsPayment.
 */
public interface InvoiceAuthApi {


    /**
     * This is the plain query. The variants below carry the same body and response and are told
     * apart only by their paths.
     */
    @ApiOperation(
            value = "发票查询接口",
            notes = "发票查询接口",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "InvoiceAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/invoice/action/query",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceDetailListVo> queryInvoiceList(
            @ApiParam(value = "查询条件信息", required = true) @Valid @RequestBody InvoiceSearchRequest searchRequest);

    /**
     * Per its path and description, this variant skips the permission check. Nothing in the
     * annotations enforces or bypasses permissions, so the difference lives wholly in the
     * implementation.
     */
    @ApiOperation(
            value = "发票查询接口（跳过权限）",
            notes = "发票查询接口（跳过权限）",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "InvoiceAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/invoice/action/querySkipAuth",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceDetailListVo> queryInvoiceListSkipAuth(
            @ApiParam(value = "查询条件信息", required = true) @Valid @RequestBody InvoiceSearchRequest searchRequest);


    /**
     * This unpaged variant returns the same InvoiceDetailListVo wrapper, so a client switching
     * between paged and unpaged calls needs no change to its response handling.
     */
    @ApiOperation(
            value = "发票查询接口不分页",
            notes = "发票查询接口不分页",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "InvoiceAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/invoice/action/queryWithoutPage",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceDetailListVo> queryInvoiceListWithoutPage(
            @ApiParam(value = "查询条件信息", required = true) @Valid @RequestBody InvoiceSearchRequest searchRequest);

    /**
     * This variant combines both differences, no paging and no permission check. The customs
     * payment interface declares the same pairing under its own path.
     */
    @ApiOperation(
            value = "发票查询接口不分页（跳过权限）",
            notes = "发票查询接口不分页（跳过权限）",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "InvoiceAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/invoice/action/queryWithoutPageSkipAuth",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceDetailListVo> queryInvoiceListWithoutPageSkipAuth(
            @ApiParam(value = "查询条件信息", required = true) @Valid @RequestBody InvoiceSearchRequest searchRequest);


    /**
     * Export answers through a CompletableFuture of an untyped CommonResponse, so Spring MVC sends
     * the HTTP response only when the future completes.
     */
    @ApiOperation(
            value = "发票导出接口",
            notes = "发票导出接口",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "InvoiceAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/invoice/action/export",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CompletableFuture<CommonResponse> export(
            @ApiParam(value = "导出条件信息", required = true) @Valid @RequestBody InvoiceExportRequest exportRequest);


    /**
     * Update shares AuthUpdateRequest with the customs payment update endpoint and returns an
     * untyped CommonResponse.
     */
    @ApiOperation(
            value = "发票更新接口",
            notes = "发票更新接口",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "InvoiceAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/invoice/action/update",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse update(
            @ApiParam(value = "更新条件信息", required = true) @Valid @RequestBody AuthUpdateRequest updateRequest);

    @ApiOperation(
            value = "获取发票详情接口",
            notes = "获取发票详情接口",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "InvoiceAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/invoice/detail",
            produces = {"application/json"},
            method = RequestMethod.GET)
    CommonResponse<InvoiceDetail> getInvoiceDetail(
        @ApiParam(value = "租户id", required = true) @NotNull(message = "租户ID不能为空") @RequestParam Long tenantId,
        @ApiParam(value = "发票代码", required = true)
            @NotBlank(message = "发票代码不能为空")
            @RequestParam String invoiceCode,
        @ApiParam(value = "发票号码", required = true)
            @NotBlank(message = "发票号码不能为空")
            @RequestParam String invoiceNo);

    /**
     * Statistics take an InvoiceStatisticsRequest body and answer with a plain list of
     * InvoiceStatisticsVo rather than a list view object, so all rows the implementation produces
     * come back in one response.
     */
    @ApiOperation(
            value = "发票统计接口",
            notes = "发票统计接口",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "InvoiceAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/invoice/action/statistics",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<List<InvoiceStatisticsVo>> statistics(
            @ApiParam(value = "更新条件信息", required = true) @Valid @RequestBody InvoiceStatisticsRequest statisticsRequest);
}
