/*
 * Declares the HTTP contract for invoice check operations: a check summary, a manual check send,
 * lock or unlock, changing the no-auth reason, and applying or cancelling a tax turn-out. Every
 * method is mapped as a JSON-producing POST under /invoice/auth and takes its request as a JSON
 * body. A Spring controller that implements this interface inherits these mappings. The Swagger
 * annotations name a xforce-saas-token authorization, but that only documents the scheme; nothing
 * here enforces it.
 */
package com.calnelor.purchaser.invoice.auth.api;

import com.calnelor.purchaser.invoice.auth.application.model.CheckSummaryResult;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceCheckSummaryRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceConfirmCheckRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceLockRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceTaxTurnOutRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.UpdateNoAuthReasonRequest;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 勾选服务接口
 */
public interface InvoiceCheckApi {

    /**
     * This is the only endpoint here whose response declares a payload type, CheckSummaryResult.
     * The other endpoints return a raw CommonResponse.
     */
    @ApiOperation(value = "发票勾选请求汇总信息", notes = "发票勾选请求汇总信息",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceCheckApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/auth/checkSummary",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<CheckSummaryResult> checkSummary(@ApiParam(value = "request", required = true) @RequestBody InvoiceCheckSummaryRequest request);

    /**
     * This endpoint takes InvoiceConfirmCheckRequest, a different type from the summary request,
     * so the two calls do not share a body shape.
     */
    @ApiOperation(value = "确认发送发票勾选（手动）", notes = "确认发送发票勾选（手动）",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceCheckApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/auth/manualCheck",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse manualCheck(@ApiParam(value = "request", required = true) @RequestBody InvoiceConfirmCheckRequest request);

    /**
     * Locking and unlocking share one endpoint and one request type. Which of the two operations
     * happens is decided by the request contents and the implementation, not by the URL.
     */
    @ApiOperation(value = "发票锁定解锁操作", notes = "发票锁定解锁操作",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceCheckApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/auth/lock",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse invoiceLock(@ApiParam(value = "request", required = true) @RequestBody InvoiceLockRequest request);

    /**
     * This endpoint is mapped as POST and returns a CommonResponse without a declared payload
     * type, like the other update endpoints here.
     */
    @ApiOperation(value = "修改不抵扣原因", notes = "修改不抵扣原因",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceCheckApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/auth/updateNoAuthReason",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse updateNoAuthReason(@ApiParam(value = "request", required = true) @RequestBody UpdateNoAuthReasonRequest request);

    @ApiOperation(value = "发票进转出操作", notes = "发票进转出操作",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceCheckApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/auth/taxTurnOut",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse invoiceTaxTurnOut(@ApiParam(name = "请求参数") @RequestBody  InvoiceTaxTurnOutRequest request);

    /**
     * The cancel endpoint reuses InvoiceTaxTurnOutRequest, so the same body shape serves both
     * applying and cancelling a turn-out; only the URL tells them apart.
     */
    @ApiOperation(value = "发票取消进转出操作", notes = "发票取消进转出操作",
            response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceCheckApi"}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)
    })
    @RequestMapping(value = "/invoice/auth/cancelTaxTurnOut",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse invoiceCancelTaxTurnOut(@ApiParam(name = "请求参数") @RequestBody  InvoiceTaxTurnOutRequest request);
}
