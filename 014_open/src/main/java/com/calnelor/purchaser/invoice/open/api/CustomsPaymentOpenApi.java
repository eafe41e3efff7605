package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentAuthOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataListCustomsPayment;
import com.calnelor.purchaser.invoice.open.domain.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.vavr.Tuple2;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * @desc 海关缴款书开放接口
 */
@Tag(name = "海关缴款书对外接口")
public interface CustomsPaymentOpenApi {

    /**
     * 单张海关缴款书修改指定信息
     * @param tenantCode  租户代码
     * @param request 请求
     * @return Response<Tuple2<String,String>>
     */
    @ApiOperation(value = "单张海关缴款书修改指定信息", notes = "单张海关缴款书修改指定信息", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/customs-payment/action/update-customs-payment-by-no", produces = {"application/json"}, method = RequestMethod.PATCH)
    @Operation(summary = "单张海关缴款书修改指定信息")
    Response<Tuple2<String,String>> updateCustomsPaymentByNo(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                     @Validated @ApiParam(value = "request", required = true)
                                                     @RequestBody CustomsPaymentFieldModifyRequest request);

    /**
     * 基于条件修改海关缴款书指定信息
     * @param tenantCode 租户代码
     * @param request 请求
     * @return Response<Tuple2<String,String>>
     */
    @ApiOperation(value = "基于条件修改海关缴款书指定信息", notes = "基于条件修改海关缴款书指定信息", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/customs-payment", produces = {"application/json"}, method = RequestMethod.PATCH)
    @Operation(summary = "基于条件修改海关缴款书指定信息")
    Response<Tuple2<String,String>> updateCustomsPaymentByCondition(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                                    @Validated @ApiParam(value = "request", required = true)
                                                         @RequestBody BatchUpdateDTO request);

    /**
     * 缴款书批量查询
     * @param tenantCode 租户代码
     * @param request 请求
     * @return Response<MsDataListCustomsPayment>
     */
    @ApiOperation(value = "缴款书批量查询", notes = "缴款书批量查询", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/customs-payment/action/query", produces = {"application/json"}, method =  RequestMethod.POST)
    @Operation(summary = "缴款书批量查询")
    Response<MsDataListCustomsPayment> queryCustomsPayments(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                            @Validated @ApiParam(value = "request", required = true)
                            @RequestBody BatchQueryDTO request);

    /**
     * 海关缴款书勾选请求
     * @param tenantCode 租户代码
     * @param request 请求
     * @return Response<String>
     */
    @ApiOperation(value = "海关缴款书勾选请求", notes = "海关缴款书勾选请求", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/customs-payment/action/check", produces = {"application/json"}, method = RequestMethod.POST)
    @Operation(summary = "海关缴款书勾选请求")
    Response<String> customsPaymentCheck(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                         @Validated @ApiParam(value = "request", required = true)
                         @RequestBody CustomsPaymentAuthOpenRequest request);
}
