/*
 * Declares the HTTP contract for creating and cancelling matches between business orders and
 * invoices, so that a Spring MVC controller implementing it inherits the mappings. Each of the
 * three operations is a POST that takes a tenant code bound from the path variable named
 * tenantCode and a JSON body. Spring validates that body before the implementation runs. Each
 * operation is described twice, with Swagger 2 annotations and with OpenAPI 3 annotations, so both
 * documentation generators list it.
 */
package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.MatchCancelByBatchNoRequest;
import com.calnelor.purchaser.invoice.open.domain.MatchCancelByBizOrderNoRequest;
import com.calnelor.purchaser.invoice.open.domain.MatchCreateRequest;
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
 * The OpenAPI 3 tag groups all three operations under one heading in generated docs. The Swagger 2
 * annotations below carry no tags, so Swagger 2 groups them by its own default.
 */
@Tag(name = "配单对外接口")
public interface BizOrderMatchOpenApi {

    /**
     * Cancels matches selected by batch number. The payload is a vavr pair of two strings, so
     * callers read it with _1 and _2. The constraints on the request body are enforced at binding,
     * and a violation is rejected before this method is reached.
     */
    @ApiOperation( value = "根据批次号取消配单", notes = "根据批次号取消配单", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/action/cancel-match-by-batchno",
            produces = "application/json",
            method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "根据批次号取消配单")
    Response<Tuple2<String, String>> cancelMatchByBatchNo (@ApiParam(value = "tenantCode", required = true)
                                                           @PathVariable("tenantCode") final String tenantCode,
                                                           @ApiParam(value = "request", required = true)
                                                           @Validated @RequestBody final MatchCancelByBatchNoRequest request);

    /**
     * Cancels matches selected by business order number. The raw Response type leaves the payload
     * type unspecified, so clients cannot rely on any particular data shape in the body.
     */
    @ApiOperation( value = "根据业务单号取消配单", notes = "根据业务单号取消配单", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/action/cancel-match-by-bizorderno",
            produces = "application/json",
            method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "根据业务单号取消配单")
    Response cancelMatchByBizOrderNo (@ApiParam(value = "tenantCode", required = true)
                                      @PathVariable("tenantCode") final String tenantCode,
                                      @ApiParam(value = "request", required = true)
                                      @Validated @RequestBody final MatchCancelByBizOrderNoRequest request);

    /**
     * Creates new business-order-to-invoice match relations. Like the cancel-by-order call, it
     * returns a raw Response and validates its body before dispatch.
     */
    @ApiOperation( value = "新建业务单与发票匹配关系", notes = "新建业务单与发票匹配关系", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/action/create-match",
            produces = "application/json",
            method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "新建业务单与发票匹配关系")
    Response createMatch (@ApiParam(value = "tenantCode", required = true)
                          @PathVariable("tenantCode") final String tenantCode,
                          @ApiParam(value = "request", required = true)
                          @Validated @RequestBody final MatchCreateRequest request);

}
