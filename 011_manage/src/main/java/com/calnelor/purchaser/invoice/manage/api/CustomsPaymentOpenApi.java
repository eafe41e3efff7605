/*
 * Declares two PATCH endpoints for changing chosen fields on customs payment documents. One
 * addresses a single document by number. The other applies one change to every document matching a
 * condition. Neither path carries a tenant segment, and both reply with a CommonResponse holding a
 * vavr Tuple2 of two strings.
 */
package com.calnelor.purchaser.invoice.manage.api;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.application.model.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.manage.application.model.CustomsPaymentFieldModifyRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple2;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface CustomsPaymentOpenApi {

    /**
     * PATCH marks a partial change: only the fields named in the modify request are meant to be
     * touched on the one document.
     */
    @ApiOperation(value = "单张海关缴款书修改指定信息", notes = "单张海关缴款书修改指定信息",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"CustomsPaymentOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/customsPayment/updateCustomsPaymentByNo",
            produces = "application/json",
            method = RequestMethod.PATCH)
    public CommonResponse<Tuple2<String, String>> updateCustomsPaymentByNo(@ApiParam(value = "request", required = true) @Validated @RequestBody CustomsPaymentFieldModifyRequest request);

    /**
     * BatchUpdateDTO is also the body of the invoice batch update in InvoiceOpenApi, so a change
     * to that type alters both contracts at once.
     */
    @ApiOperation(value = "基于条件批量修改海关缴款书指定信息", notes = "基于条件批量修改海关缴款书指定信息",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"CustomsPaymentOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/customsPayment/updateCustomsPaymentByCondition",
            produces = "application/json",
            method = RequestMethod.PATCH)
    public CommonResponse<Tuple2<String, String>> updateCustomsPaymentByCondition(@ApiParam(value = "request", required = true) @Validated @RequestBody BatchUpdateDTO request);
}
