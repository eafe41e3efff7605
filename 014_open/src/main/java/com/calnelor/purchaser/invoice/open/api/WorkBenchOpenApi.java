/*
 * Declares the workbench count endpoints, each a GET under /work-bench that takes the tenant code
 * and returns a Response wrapping a count. Spring MVC maps these methods onto an implementing
 * controller, or a client, that supplies the counting. Every filter other than the tenant is
 * optional, so an omitted filter arrives as null. Each method carries both the older Swagger
 * annotations and the OpenAPI 3 ones, so both kinds of generated docs list it.
 */
package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The tag groups every endpoint below under one heading in the OpenAPI docs, while the older
 * annotations each use the tag WorkBenchApi.
 */
@Tag(name = "工作台openApi")
public interface WorkBenchOpenApi {

    /**
     * Counts invoices that match whichever of the seven optional status and type filters are
     * given, each passed as a raw string. The tenant code is the only required input. The filter
     * ext19 is bound under that same name.
     */
    @ApiOperation(value = "工作台按照状态查询发票数量", notes = "工作台按照状态查询发票数量", response = Response.class, authorizations = @Authorization(value = "xforce-saas-token"), tags = {
        "WorkBenchApi"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/work-bench/invoice-count",
        produces = "application/json",
        method = RequestMethod.GET)
    @Operation(summary = "工作台按照状态查询发票数量")
    Response<Long> queryInvoiceCountByStatus(@ApiParam(value = "租户代码", required = true) @PathVariable("tenantCode") String tenantCode,
        @ApiParam(value = "签收状态") @RequestParam(value = "signForStatus", required = false) String signForStatus,
        @ApiParam(value = "识别状态", required = false) @RequestParam(value = "recogStatus", required = false) String recogStatus,
        @ApiParam(value = "发票类型", required = false) @RequestParam(value = "invoiceType", required = false) String invoiceType,
        @ApiParam(value = "发票状态", required = false) @RequestParam(value = "invoiceStatus", required = false) String invoiceStatus,
        @ApiParam(value = "协同状态", required = false) @RequestParam(value = "cooperateFlag", required = false) String cooperateFlag,
        @ApiParam(value = "退票状态", required = false) @RequestParam(value = "retreatStatus", required = false) String retreatStatus,
        @ApiParam(value = "法人是否协同", required = false) @RequestParam(value = "ext19", required = false) String ext19);

    /**
     * Unlike the invoice count, this mapping declares no produces type, so the response media type
     * is left to content negotiation. Leaving status out sends null to the implementation.
     */
    @ApiOperation(value = "根据邮包状态统计邮包数量", notes = "根据邮包状态统计邮包数量", response = Response.class, authorizations = @Authorization(value = "xforce-saas-token"), tags = {
        "WorkBenchApi"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/work-bench/parcel-post-count",
        method = RequestMethod.GET)
    @Operation(summary = "根据邮包状态统计邮包数量")
    Response<Long> parcelCountByStatus(@ApiParam(value = "租户代码", required = true) @PathVariable("tenantCode") String tenantCode,
        @ApiParam(value = "状态") @RequestParam(value = "status", required = false) String status);

    /**
     * The status list is bound from the query parameter named request, not statuses. Repeating it,
     * as request=A&request=B, gives a two-element list. Leaving it out gives null.
     */
    @ApiOperation(value = "查询风险发票数量", notes = "查询风险发票数量", response = Response.class, authorizations = @Authorization(value = "xforce-saas-token"), tags = {
        "WorkBenchApi"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/work-bench/invoice/risk-count",
        produces = "application/json",
        method = RequestMethod.GET)
    @Operation(summary = "查询风险发票数量")
    Response<Long> riskInvoiceCount(@ApiParam(value = "租户代码", required = true) @PathVariable("tenantCode") String tenantCode,
        @ApiParam(value = "购方税号") @RequestParam(value = "purchaserTaxNo", required = false) String purchaserTaxNo,
        @ApiParam(value = "状态") @RequestParam(value = "request", required = false) List<String> statuses);

    /**
     * Returns a raw Response with no declared payload type, so callers get no compile-time type
     * for the count. The tenant code is the only input.
     */
    @ApiOperation(value = "风险单据数量查询", notes = "风险单据数量查询", response = Response.class, authorizations = @Authorization(value = "xforce-saas-token"), tags = {
        "WorkBenchApi"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/work-bench/risk-order-count", method = RequestMethod.GET)
    @Operation(summary = "风险单据数量查询")
    Response riskOrderCount(@ApiParam(value = "租户代码", required = true) @PathVariable("tenantCode") String tenantCode);

    /**
     * Takes only the tenant code. Like the order count, it returns a raw Response and declares no
     * produces type.
     */
    @ApiOperation(value = "风险邮包数量查询", notes = "风险邮包数量查询", response = Response.class, authorizations = @Authorization(value = "xforce-saas-token"), tags = {
        "WorkBenchApi"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/work-bench/risk-parcel-count",
        method = RequestMethod.GET)
    @Operation(summary = "风险邮包数量查询")
    Response riskParcelCount(@ApiParam(value = "租户代码", required = true) @PathVariable("tenantCode") String tenantCode);

    /**
     * Takes no filters beyond the tenant code, so any selection of invoices is up to the
     * implementation. The response is declared as JSON.
     */
    @ApiOperation(value = "查询可购选发票数量", notes = "查询可购选发票数量", response = Response.class, authorizations = @Authorization(value = "xforce-saas-token"), tags = {
        "WorkBenchApi"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/work-bench/uncheck-invoice-count",
        produces = "application/json",
        method = RequestMethod.GET)
    @Operation(summary = "查询可购选发票数量")
    Response unCheckInvoiceCount(@ApiParam(value = "租户代码", required = true) @PathVariable("tenantCode") String tenantCode);

}
