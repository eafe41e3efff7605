/*
 * Declares one GET endpoint that returns a tenant's configuration for a named function point as a
 * String inside CommonResponse. Both inputs are query parameters, for example
 * /config/getFunctionConfig?tenantId=42&functionCode=X.
 */
package com.calnelor.purchaser.invoice.manage.api;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public interface FunctionConfigApi {

    @ApiOperation(value = "获取租户功能点配置", notes = "获取租户功能点配置",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/config/getFunctionConfig",
            produces = "application/json",
            method = RequestMethod.GET)
    CommonResponse<String> getFunctionConfig(@Validated  @ApiParam(value = "租户Id", required = true) @RequestParam("tenantId") Long tenantId,
                                             @ApiParam(value = "功能点code", required = true) @RequestParam("functionCode") String functionCode);
}
