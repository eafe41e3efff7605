/*
 * Declares three POST endpoints for the work bench under /work-bench/invoice, each taking the same
 * WorkBenchQueryRequest JSON body and returning an untyped CommonResponse. They are documented as
 * counting invoices by status, risk invoices and invoices that can still be checked. The counting
 * itself is done by whichever controller implements the interface. Bodies carry Spring's
 * @Validated, which triggers bean validation before the method runs, as @Valid does on other
 * endpoints.
 */
package com.calnelor.purchaser.invoice.manage.openapi;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.application.model.WorkBenchQueryRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Every operation carries the WorkBenchApi Swagger tag and the xforce-saas-token authorization
 * entry. Because each returns a raw CommonResponse, the signature does not fix the documented
 * payload shape.
 */
public interface WorkBenchApi {

    /**
     * 按照发票的状态统计数量
     */
    @ApiOperation(value = "工作台按照状态查询发票数量",
            notes = "工作台按照状态查询发票数量",
            response = CommonResponse.class,
            authorizations = @Authorization(
                    value = "xforce-saas-token"
            ),
            tags = {"WorkBenchApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class)
    })
    @RequestMapping(value = "/work-bench/invoice/count", produces = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    CommonResponse queryInvoiceCountByStatus(@Validated @ApiParam(value = "request", required = true)  @RequestBody
                                             WorkBenchQueryRequest request);

    /**
     * 查询风险发票数量
     */
    @ApiOperation(value = "查询风险发票数量",
            notes = "查询风险发票数量",
            response = CommonResponse.class,
            authorizations = @Authorization(
                    value = "xforce-saas-token"
            ),
            tags = {"WorkBenchApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class)
    })
    @RequestMapping(value = "/work-bench/invoice/risk-count", produces = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    CommonResponse riskInvoiceCount(@Validated @ApiParam(value = "request", required = true) @RequestBody
                                    WorkBenchQueryRequest request);

    /**
     * 查询可勾选发票数量
     */
    @ApiOperation(value = "查询可勾选发票数量",
            notes = "查询可勾选发票数量",
            response = CommonResponse.class,
            authorizations = @Authorization(
                    value = "xforce-saas-token"
            ),
            tags = {"WorkBenchApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class)
    })
    @RequestMapping(value = "/work-bench/invoice/uncheck-invoice-count", produces = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    CommonResponse unCheckInvoiceCount(@Validated @ApiParam(value = "request", required = true) @RequestBody
                                       WorkBenchQueryRequest request);
}
