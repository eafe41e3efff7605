/*
 * Declares four JSON endpoints under /invoice/entry: PATCH entry-status changes entry status, POST
 * statistics totals invoices, POST entry submits a batch for entry, and POST callback accepts
 * entry results. Each endpoint is tagged with the "xforce-saas-token" authorization and takes a
 * @Validated request body. InvoiceEntryController implements the interface, so the mapping and
 * documentation annotations live here rather than on the controller.
 */
package com.calnelor.purchaser.invoice.entry.api;

import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryCallbackRequest;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryStatisticsResult;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryStatusUpdateRequest;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntrySubmitRequest;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The methods differ in payload. updateEntryStatus and submitEntry return a CommonResponse
 * carrying only a message. statistics reuses the shared InvoiceOperateRequestBase as its filter
 * and returns an InvoiceEntryStatisticsResult. callback takes a request holding a message id,
 * customer number, task id and raw body, which the implementation feeds into the queue listener.
 * Changing a path or HTTP method here changes the public contract for every implementation.
 */
public interface InvoiceEntryApi {

    // 发票入账状态变更
    @ApiOperation(value = "发票入账状态变更", notes = "发票入账状态变更", response = CommonResponse.class, authorizations = @Authorization(value = "xforce-saas-token"), tags={ "InvoiceEntryApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/entry/entry-status",
            produces = { "application/json" },
            method = RequestMethod.PATCH)
    CommonResponse updateEntryStatus(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceEntryStatusUpdateRequest request);

    // 发票入账统计
    @ApiOperation(value = "发票入账统计", notes = "发票入账统计", response = CommonResponse.class, authorizations = @Authorization(value = "xforce-saas-token"), tags={ "InvoiceEntryApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/entry/statistics",
            produces = { "application/json" },
            method = RequestMethod.POST)
    CommonResponse<InvoiceEntryStatisticsResult> statistics(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceOperateRequestBase request);

    // 发票批量提交入账
    @ApiOperation(value = "发票批量提交入账", notes = "发票批量提交入账", response = CommonResponse.class, authorizations = @Authorization(value = "xforce-saas-token"), tags={ "InvoiceEntryApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/entry/entry",
            produces = { "application/json" },
            method = RequestMethod.POST)
    CommonResponse submitEntry(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceEntrySubmitRequest request);

    // 发票入账回调
    @ApiOperation(value = "发票入账回调", notes = "发票入账回调", response = CommonResponse.class, authorizations = @Authorization(value = "xforce-saas-token"), tags={ "InvoiceEntryApi", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/entry/callback",
            produces = { "application/json" },
            method = RequestMethod.POST)
    CommonResponse callback(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceEntryCallbackRequest request);

}
