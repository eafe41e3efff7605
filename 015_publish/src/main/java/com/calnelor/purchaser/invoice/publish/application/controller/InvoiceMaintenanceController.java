/*
 * Implements the maintenance endpoint by handing all three inputs to InvoiceMaintenanceService and
 * turning its three-part result into a CommonResponse. The final service field is set through the
 * Lombok-generated constructor.
 */
package com.calnelor.purchaser.invoice.publish.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.publish.application.api.InvoiceMaintenanceApi;
import com.calnelor.purchaser.invoice.publish.application.service.InvoiceMaintenanceService;

import io.swagger.annotations.Api;
import io.vavr.Tuple3;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Api(tags = "运维用方法")
@PurchaserInvoiceApiV1
@Slf4j
@RequiredArgsConstructor
public class InvoiceMaintenanceController implements InvoiceMaintenanceApi {

    private final InvoiceMaintenanceService invoiceMaintenanceService;

    @Override
    public CommonResponse<Object> pushBizOrderWithInvoice(String tenantCode, String action, List<String> bizOrderIdList) {
        // The tuple's first element decides success; the second and third are passed unchanged as
        // the two arguments of CommonResponse.ok or CommonResponse.fail.
        Tuple3<Boolean, String, Object> tuple3 = invoiceMaintenanceService.pushBizOrderWithInvoice(tenantCode, action,
                bizOrderIdList);
        // Example: a tuple (false, "x", null) yields CommonResponse.fail("x", null).
        return tuple3._1() ? CommonResponse.ok(tuple3._2(), tuple3._3()) : CommonResponse.fail(tuple3._2(), tuple3._3());
    }
}
