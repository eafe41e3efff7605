/*
 * Returns the configuration string for a tenant id and function code, delegating to
 * FunctionConfigService and turning its Tuple3 of success flag, message and value into
 * CommonResponse.ok or CommonResponse.fail.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.api.FunctionConfigApi;
import com.calnelor.purchaser.invoice.manage.application.service.FunctionConfigService;

import io.swagger.annotations.Api;
import io.vavr.Tuple3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Api(tags = "发票Openapi")
@PurchaserInvoiceApiV1
public class FunctionConfigController implements FunctionConfigApi {
    private static final Logger log = LoggerFactory.getLogger(FunctionConfigController.class);

    @Autowired
    private FunctionConfigService functionConfigService;

    @Override
    public CommonResponse getFunctionConfig(Long tenantId, String functionCode) {
        // Both parameters pass straight through; the value string in _3 is the payload on either
        // outcome.
        Tuple3<Boolean, String, String> tuple3 = functionConfigService.getFunctionConfig(tenantId, functionCode);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }
}
