/*
 * Declares a POST maintenance endpoint that pushes whole business orders again, together with
 * their invoices. The tenant comes from the path, an action string from the query, and the
 * business order IDs from the JSON body. The Swagger annotations document the operation, its token
 * authorization and a CommonResponse result.
 */
package com.calnelor.purchaser.invoice.publish.application.api;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public interface InvoiceMaintenanceApi {

    /**
     * The description reads "whole-order delivery re-push maintenance interface"; the tag groups
     * it under InvoiceMaintenanceApi in the generated docs.
     */
    @ApiOperation(value = "整单下发重推运维接口", notes = "整单下发重推运维接口", response = CommonResponse.class, authorizations = {
            @Authorization(value = "xforce-saas-token")}, tags = {"InvoiceMaintenanceApi",})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK", response = CommonResponse.class) })
    @RequestMapping(value = "{tenantCode}/push/biz-order-with-invoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    CommonResponse<Object> pushBizOrderWithInvoice(@PathVariable("tenantCode") String tenantCode,
                                                   @RequestParam("action") String action,
                                                   @RequestBody List<String> bizOrderIdList);
}
