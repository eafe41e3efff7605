/*
 * Declares the HTTP contract for customs payment documents: four POST endpoints under
 * /auth/customsPayment/action, each taking a JSON body checked with @Valid and producing JSON.
 * Swagger annotations document every operation under the CustomsPaymentAuthApi tag with the
 * xforce-saas-token authorization. Results come back wrapped in CommonResponse; only export
 * returns a CompletableFuture, which lets an implementation answer asynchronously.
 */
package com.calnelor.purchaser.invoice.manage.openapi;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.application.model.AuthUpdateRequest;
import com.calnelor.purchaser.invoice.manage.application.model.CustomsPaymentDetailMapListVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceExportRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.concurrent.CompletableFuture;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * There is no type-level path, so a controller implementing this interface exposes each mapping
 * exactly as written below.
 */
public interface CustomsPaymentAuthApi {


    /**
     * This search reuses InvoiceSearchRequest, the same request type the invoice query endpoints
     * take, but answers with CustomsPaymentDetailMapListVo instead of the invoice list view.
     */
    @ApiOperation(
            value = "海关缴款书查询接口",
            notes = "海关缴款书查询接口",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "CustomsPaymentAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/customsPayment/action/query",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<CustomsPaymentDetailMapListVo> queryCustomsPaymentList(
            @ApiParam(value = "查询条件信息", required = true) @Valid @RequestBody InvoiceSearchRequest searchRequest);


    /**
     * It takes the same request and returns the same response type as the query above. Per its
     * path and description it is unpaged and skips the permission check, and since no annotation
     * here enforces or bypasses anything, that behaviour must come entirely from the
     * implementation.
     */
    @ApiOperation(
            value = "海关缴款书查询接口不分页（跳过权限）",
            notes = "海关缴款书查询接口不分页（跳过权限）",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "CustomsPaymentAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/customsPayment/action/queryWithoutPageSkipAuth",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<CustomsPaymentDetailMapListVo> queryInvoiceListWithoutPageSkipAuth(
            @ApiParam(value = "查询条件信息", required = true) @Valid @RequestBody InvoiceSearchRequest searchRequest);

    /**
     * Export wraps an untyped CommonResponse in a CompletableFuture, so Spring MVC completes the
     * HTTP response when the future completes rather than when the method returns.
     */
    @ApiOperation(
            value = "海关缴款书导出接口",
            notes = "海关缴款书导出接口",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "CustomsPaymentAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/customsPayment/action/export",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CompletableFuture<CommonResponse> export(
            @ApiParam(value = "导出条件信息", required = true) @Valid @RequestBody InvoiceExportRequest exportRequest);

    /**
     * Update takes AuthUpdateRequest, the same type the invoice update endpoint uses, and returns
     * an untyped CommonResponse.
     */
    @ApiOperation(
            value = "海关缴款书更新接口",
            notes = "海关缴款书更新接口",
            response = CommonResponse.class,
            authorizations = @Authorization("xforce-saas-token"),
            tags = "CustomsPaymentAuthApi"
    )
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/auth/customsPayment/action/update",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse update(
            @ApiParam(value = "更新条件信息", required = true) @Valid @RequestBody AuthUpdateRequest updateRequest);
}
