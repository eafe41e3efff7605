/*
 * Declares the HTTP contract for Ncp Jjkc work: saving the auth use, getting a submit summary, and
 * confirming the submission. Each method is a JSON-producing POST under /invoice/ncp/jjkc whose
 * body is marked @Validated. Spring therefore runs bean validation on the body and rejects a
 * failing body before the implementing method is called. The summary and submit endpoints take the
 * same InvoiceOperateRequestBase body.
 */
package com.calnelor.purchaser.invoice.auth.api;

import com.calnelor.purchaser.invoice.auth.application.model.NcpJjkcAuthUseSaveRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpJjkcSubmitSummaryResult;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 农产品加计扣除
 */
public interface NcpInvoiceJjkcApi {

    /**
     * The response wraps InvoiceOperateResultBase with two Long type arguments. The body is
     * NcpJjkcAuthUseSaveRequest, validated before it reaches the implementation.
     */
    @ApiOperation(value = "保存农产品加计扣除用途", notes = "保存农产品加计扣除用途",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"NcpInvoiceJjkcApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/ncp/jjkc/saveAuthUse",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceOperateResultBase<Long,Long>> saveAuthUse(@Validated @ApiParam(value = "request", required = true) @RequestBody NcpJjkcAuthUseSaveRequest ncpJjkcAuthUseSaveRequest);

    /**
     * This endpoint takes the same InvoiceOperateRequestBase as submitHandle, so one request body
     * can be sent first for a summary and then for the actual submission.
     */
    @ApiOperation(value = "农产品加计扣除提交处理汇总信息", notes = "农产品加计扣除提交处理汇总信息",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"NcpInvoiceJjkcApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/ncp/jjkc/submitSummary",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<NcpJjkcSubmitSummaryResult> submitSummary(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceOperateRequestBase request);

    @ApiOperation(value = "农产品加计扣除确认提交处理", notes = "农产品加计扣除确认提交处理",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"NcpInvoiceJjkcApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/ncp/jjkc/submitHandle",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse submitHandle(@ApiParam(value = "0-撤销,1-勾选",required = true)  @RequestParam(value = "isCheck") String isCheck, @Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceOperateRequestBase request);

}
