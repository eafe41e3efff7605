/*
 * Declares the HTTP contract for invoice verification. Two POST operations accept a validated
 * request: one built from invoice fields and one for an OFD file. A GET operation returns
 * verification details for a query. The submit operations sit under /invoices/task and the lookup
 * under /invoices/result, and all three return the shared Response wrapper.
 */
package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOfdOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResultDTO;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 对外接口 - 发票验真相关
 */
@Tag(name = "发票验真对外接口")
public interface InvoiceVerifyOpenApi {


    /**
     * The InvoiceVerifyOpenRequest body is checked against its declared constraints before the
     * implementation runs, and the answer carries a bare String payload.
     */
    @ApiOperation(value = "发票要素验真请求", notes = "发票要素验真请求", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/task/verify",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Operation(summary = "发票要素验真请求")
    Response<String> invoiceVerifyTask(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                 @Validated @ApiParam(value = "request", required = true)  @RequestBody InvoiceVerifyOpenRequest request);

    /**
     * Has the same shape as invoiceVerifyTask, but the body is an InvoiceVerifyOfdOpenRequest and
     * the payload is an OfdVerifyQequestResultDTO instead of a String.
     */
    @ApiOperation(value = "发票ofd文件验真请求", notes = "发票ofd文件验真请求", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/task/ofd-verify",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Operation(summary = "发票ofd文件验真请求")
    Response<OfdVerifyQequestResultDTO> invoiceVerifyTaskOfd(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                           @Validated @ApiParam(value = "request", required = true)  @RequestBody InvoiceVerifyOfdOpenRequest request);



    @ApiOperation(value = "查询验真发票明细", notes = "查询验真发票明细", response = PhoenixResponse.class,
            authorizations = @Authorization(value = "xforce-saas-token"), tags = {"InvoiceVerifyApi",})
    @ApiResponses({
            // Documents PhoenixResponse as the 200 response class, while the Java return type is
            // Response wrapping a PhoenixInvoiceVerifyDetailResponse.
            @ApiResponse(code = 200, message = "OK", response = PhoenixResponse.class)
    })
    @RequestMapping(value = "/invoices/result/verify",
            produces = {"application/json"},
            method = RequestMethod.GET)
    Response<PhoenixInvoiceVerifyDetailResponse> getInvoiceVerifyItems(PhoenixInvoiceVerifyQueryRequest request);


}
