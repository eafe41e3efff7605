/*
 * Declares the HTTP contract for invoice verification as Spring MVC mappings with Swagger
 * documentation, and the implementing controller inherits both. Five operations take POST bodies,
 * and one, the detail lookup, takes two query parameters over GET. Every operation answers with a
 * CommonResponse whose payload type varies: a pair of strings for manual and import verification,
 * a single string for interface and OFD verification, and a detail response for the two lookups.
 * Each operation declares the same token authorization.
 */
package com.calnelor.purchaser.invoice.verify.api;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyInterfaceRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyItemsRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyOfdInterfaceRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyPageRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple2;

import javax.validation.constraints.NotBlank;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public interface InvoiceVerifyApi {
    /**
     * Manual element verification: the page request body is validated, and the response carries a
     * pair of strings as its data.
     */
    @ApiOperation(value = "发票要素验真请求(手工)", notes = "发票要素验真请求(手工)", response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceVerifyApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/verify/hand", produces = "application/json", method = RequestMethod.POST)
    CommonResponse<Tuple2<String, String>> invoiceVerifyByHand(@Validated @ApiParam(value = "request", required = true)
                                                               @RequestBody InvoiceVerifyPageRequest request);
    /**
     * Interface-driven verification, whose single string payload is either the service's result
     * text or, when the request sets retNumber, the task id; the implementing controller makes
     * that choice.
     */
    @ApiOperation(value = "发票要素验真请求(接口)", notes = "发票要素验真请求(接口)", response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceVerifyApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/verify/auto", produces = "application/json", method = RequestMethod.POST)
    CommonResponse<String> invoiceVerifyByAuto(@Validated @ApiParam(value = "request", required = true)
                                               @RequestBody InvoiceVerifyInterfaceRequest request);

    /**
     * Verification of an OFD invoice, which takes its own request type and answers with a single
     * string.
     */
    @ApiOperation(value = "发票ofd验真请求", notes = "发票ofd验真请求", response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceVerifyApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/verify/ofd", produces = "application/json", method = RequestMethod.POST)
    CommonResponse<String> invoiceVerifyOfd(@Validated @ApiParam(value = "request", required = true)
                                               @RequestBody InvoiceVerifyOfdInterfaceRequest request);

    /**
     * Verification for invoices brought in by file import; it shares the page request type and the
     * string-pair payload with manual verification but is mapped to its own path.
     */
    @ApiOperation(value = "文件导入验真请求", notes = "文件导入验真请求", response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceVerifyApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/verify/import", produces = "application/json", method = RequestMethod.POST)
    CommonResponse<Tuple2<String, String>> invoiceVerifyImport(@Validated @ApiParam(value = "request", required = true)
                                          @RequestBody InvoiceVerifyPageRequest request);

    @ApiOperation(value = "查询发票详情", notes = "查询发票详情", response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceVerifyApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/verify/detail", produces = "application/json", method = RequestMethod.GET)
    CommonResponse<InvoiceVerifyDetailResponse> getInvoiceVerifyDetail(@ApiParam(required = true, value = "发票代码")
                                                                       @NotBlank(message = "发票代码不能为空")
                                                                       @RequestParam String invoiceCode,
                                                                       @ApiParam(required = true, value = "发票号码")
                                                                       @NotBlank(message = "发票号码不能为空")
                                                                       @RequestParam String invoiceNo);

    /**
     * The detail of a verification looked up by its task, for the user in the request body; a task
     * not verified successfully answers failure with its verify remark.
     */
    @ApiOperation(value = "查询验真任务结果", notes = "查询验真任务结果", response = CommonResponse.class,
            authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceVerifyApi",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/verify/items", produces = "application/json", method = RequestMethod.POST)
    CommonResponse<InvoiceVerifyDetailResponse> getInvoiceVerifyItems(@ApiParam(value = "request", required = true)
                                                                      @RequestBody InvoiceVerifyItemsRequest request);
}
