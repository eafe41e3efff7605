/*
 * Declares the open HTTP contract for purchase invoices. It covers field updates by number or by
 * condition, single and batch queries, cargo quantity totals, tax entry submission with a later
 * result lookup, saving and re-pushing invoices, bulk business-order number changes, and
 * single-invoice retreat. Entry takes two calls: invoiceEntry answers with a String, and
 * invoiceEntryResult, documented as fetching the result by task id, reads the outcome afterwards.
 * Only the business-order number handler takes a tenant from the path; every other route is
 * tenant-free in its URL. Every body is validated by Spring before the implementation runs.
 */
package com.calnelor.purchaser.invoice.manage.api;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.foundation.domain.SaveInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResultResponse;
import com.calnelor.purchaser.invoice.manage.application.model.BatchQueryDTO;
import com.calnelor.purchaser.invoice.manage.application.model.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRequest;
import com.calnelor.purchaser.invoice.manage.application.model.CargoSum;
import com.calnelor.purchaser.invoice.manage.application.model.DataList;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceEntryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceEntryResultRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceFieldModifyRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceItemRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.MsInvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.manage.application.model.OutputPurchaseInvoice;
import com.calnelor.purchaser.invoice.manage.application.model.PushInvoiceRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple2;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface InvoiceOpenApi {

    /**
     * PATCH with a body that names the invoice and the fields to change; the Tuple2 reply has the
     * same shape as the batch update and the retreat call.
     */
    @ApiOperation(value = "单张发票修改指定信息", notes = "单张发票修改指定信息",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/updateInvoiceByNo",
            produces = "application/json",
            method = RequestMethod.PATCH)
    CommonResponse<Tuple2<String, String>> updateInvoiceByNo(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceFieldModifyRequest request);

    /**
     * A single condition-based PATCH may touch many invoices, so the body alone decides how far
     * the change reaches.
     */
    @ApiOperation(value = "基于条件批量修改发票指定信息", notes = "基于条件批量修改发票指定信息",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/updateInvoiceByCondition",
            produces = "application/json",
            method = RequestMethod.PATCH)
    CommonResponse<Tuple2<String, String>> updateInvoiceByCondition(@ApiParam(value = "request", required = true) @Validated @RequestBody BatchUpdateDTO request);

    /**
     * Lookup is a POST so the criteria can be a JSON object; exactly one OutputPurchaseInvoice is
     * the declared payload.
     */
    @ApiOperation(value = "发票单张查询", notes = "发票单张查询",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/queryInvoice",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse<OutputPurchaseInvoice> queryInvoice(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceQueryRequest request);

    /**
     * The batch query wraps its results in DataList rather than returning a bare list, so clients
     * read the records through that wrapper.
     */
    @ApiOperation(value = "发票批量查询", notes = "发票批量查询",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/queryInvoices",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse<DataList> queryInvoices(@ApiParam(value = "request", required = true) @Validated @RequestBody BatchQueryDTO request);

    /**
     * Documented as totalling goods quantity per goods name; the reply is a list of CargoSum
     * entries built from the item request.
     */
    @ApiOperation(value = "根据商品名称统计商品数量", notes = "根据商品名称统计商品数量",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/itemCargoSumQuantity",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse<List<CargoSum>> itemCargoSumQuantity(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceItemRequest request);

    /**
     * First step of the entry flow: the String payload is what a client keeps for the follow-up
     * lookup below.
     */
    @ApiOperation(value = "发票入账请求", notes = "发票入账请求",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/invoiceEntry",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse<String> invoiceEntry(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceEntryRequest request);

    /**
     * Second step of the entry flow; the payload is the nested TaxInvoiceEntryResult type rather
     * than the whole TaxInvoiceEntryResultResponse.
     */
    @ApiOperation(value = "根据taskId获取入账结果", notes = "根据taskId获取入账结果",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/invoiceEntryResult",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse<TaxInvoiceEntryResultResponse.TaxInvoiceEntryResult> invoiceEntryResult(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceEntryResultRequest request);

    /**
     * Saving (syncing) invoices and re-pushing them below both report through OpenapiResultDTO, so
     * one result type serves both write paths.
     */
    @ApiOperation(value = "新增（同步）进项发票信息请求", notes = "新增（同步）进项发票信息请求",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/saveInvoices",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse<OpenapiResultDTO> saveInvoices(@ApiParam(value = "request", required = true) @Validated @RequestBody SaveInvoiceRequest request);

    /**
     * Documented as re-pushing invoice data selected by tenant, invoice number and code.
     */
    @ApiOperation(value = "基于租户发票号码代码条件重新推送发票数据", notes = "基于租户发票号码代码条件重新推送发票数据",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/pushInvoices",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse<OpenapiResultDTO> pushInvoices(@ApiParam(value = "request", required = true) @Validated @RequestBody List<PushInvoiceRequest> request);

    /**
     * Documented as changing order numbers on invoices in bulk and computing whether they repeat;
     * BizOrderInvoiceRequest is the type the relation mapper builds from invoiceId and bizOrderNo.
     */
    @ApiOperation(value = "批量变更发票上的单号,并计算是否重复", notes = "批量变更发票上的单号,并计算是否重复",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "{tenantCode}/invoice/bizOrderNo/handle",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse bizOrderNoInvoiceHandle(@PathVariable("tenantCode") String tenantCode,
                                          @ApiParam(value = "request", required = true) @Validated @RequestBody List<BizOrderInvoiceRequest> requests);

    /**
     * This path uses hyphenated words, unlike the camelCase paths above, so clients must match the
     * spelling exactly.
     */
    @ApiOperation(value = "单张发票退票接口", notes = "单张发票退票接口",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "/invoice/retreat-invoice-by-no",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse<Tuple2<String, String>>  retreatInvoiceByNo(@ApiParam(value = "request", required = true) @Validated @RequestBody MsInvoiceRetreatRequest request);
}
