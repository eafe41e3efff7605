/*
 * Declares the HTTP contract for pending Ncp invoices: saving a handle type, getting a submit
 * summary, and confirming the submission. All three are JSON-producing POSTs under /invoice/ncp
 * with JSON request bodies. The summary and submit endpoints share NcpInvoiceRequest, so the same
 * selection can be summarised and then submitted. An implementing Spring controller inherits these
 * mappings.
 */
package com.calnelor.purchaser.invoice.auth.api;

import com.calnelor.purchaser.invoice.auth.application.model.NcpHandleTypeSaveRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpHandleTypeSaveValidateResult;
import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpSubmitSummaryResult;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 农产品发票相关接口
 */
public interface NcpInvoicePendingApi {

    /**
     * The response carries a list of NcpHandleTypeSaveValidateResult, not a single value, so a
     * caller can receive several results from one save.
     */
    @ApiOperation(value = "保存农产品处理类型", notes = "保存农产品处理类型",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"NcpInvoicePendingApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/ncp/saveHandleType",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<List<NcpHandleTypeSaveValidateResult>> saveHandleType(@ApiParam(value = "request", required = true) @RequestBody NcpHandleTypeSaveRequest ncpHandleTypeSaveRequest);


    /**
     * The response declares NcpSubmitSummaryResult as its payload, while the confirming
     * submitHandle returns a raw CommonResponse.
     */
    @ApiOperation(value = "农产品提交处理汇总信息", notes = "农产品提交处理汇总信息",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"NcpInvoicePendingApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/ncp/submitSummary",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<NcpSubmitSummaryResult> submitSummary(@ApiParam(value = "request", required = true) @RequestBody NcpInvoiceRequest ncpInvoiceRequest);

    /**
     * This endpoint shares the /invoice/ncp/submitHandle path name with the Jjkc API, but it has
     * no isCheck parameter and takes NcpInvoiceRequest instead.
     */
    @ApiOperation(value = "农产品确认提交处理", notes = "农产品确认提交处理",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"NcpInvoicePendingApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/ncp/submitHandle",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse submitHandle(@ApiParam(value = "request", required = true) @RequestBody NcpInvoiceRequest ncpInvoiceRequest);
}
