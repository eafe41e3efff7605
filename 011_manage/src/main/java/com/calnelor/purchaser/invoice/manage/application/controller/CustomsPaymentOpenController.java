/*
 * Open API endpoints for changing customs payment documents, either one record by its number or
 * many records by a condition, both delegating to CustomsPaymentOpenService. Each endpoint's
 * @InitTenantContext path points at userInfo.tenantCode of the first argument, the body is
 * validated, and the service's Tuple3 of success flag, message and a pair of strings is mapped
 * into CommonResponse.ok or CommonResponse.fail.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InitTenantContext;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.api.CustomsPaymentOpenApi;
import com.calnelor.purchaser.invoice.manage.application.model.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.manage.application.model.CustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.manage.application.service.CustomsPaymentOpenService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 海关缴款信息openapi
 */
@Api(tags = "海关缴款书Openapi")
@PurchaserInvoiceApiV1
public class CustomsPaymentOpenController implements CustomsPaymentOpenApi {
    private static final Logger log = LoggerFactory.getLogger(CustomsPaymentOpenController.class);
    private final CustomsPaymentOpenService customsPaymentOpenService;

    /**
     * Constructor injection of the single service dependency.
     */
    public CustomsPaymentOpenController(final CustomsPaymentOpenService customsPaymentOpenService) {
        this.customsPaymentOpenService = customsPaymentOpenService;
    }

    @Override
    @InitTenantContext(tenantCodeField = "$[0].userInfo.tenantCode")
    public CommonResponse<Tuple2<String, String>> updateCustomsPaymentByNo(@Validated @ApiParam(value = "request", required = true) @RequestBody CustomsPaymentFieldModifyRequest request) {
        // The string pair in _3 is returned as the response payload whether the update succeeded
        // or not.
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = customsPaymentOpenService.updateCustomsPaymentByNo(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    @InitTenantContext(tenantCodeField = "$[0].userInfo.tenantCode")
    public CommonResponse<Tuple2<String, String>> updateCustomsPaymentByCondition(@Validated @ApiParam(value = "request", required = true) @RequestBody BatchUpdateDTO request) {
        // Same flow as updateCustomsPaymentByNo, with the BatchUpdateDTO body handed whole to the
        // service.
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = customsPaymentOpenService.updateCustomsPaymentByCondition(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }
}
