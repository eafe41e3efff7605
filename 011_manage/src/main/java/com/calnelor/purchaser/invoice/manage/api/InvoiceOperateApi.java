/*
 * Declares the purchaser invoice operation endpoints as a Spring MVC contract. An implementing
 * controller inherits each request mapping, so the path, HTTP method and JSON output are fixed
 * here rather than in the implementation. Every POST endpoint takes a JSON body that Spring
 * validates before the implementation runs. The one GET endpoint, logistics tracking, takes query
 * parameters instead. All results come wrapped in CommonResponse, and the Swagger annotations only
 * feed the generated documentation and its token authorization scheme.
 */
package com.calnelor.purchaser.invoice.manage.api;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;
import com.calnelor.purchaser.invoice.foundation.domain.LogisticsTrackResponse;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceBusinessRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDeleteRecogRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDeleteRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceFile;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRetreatRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;
import java.util.Map;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The interface carries no class-level mapping, so each method spells its full /invoice/operate
 * path; renaming a segment changes the public URL for every client.
 */
public interface InvoiceOperateApi {

    @ApiOperation(value = "退票",
            notes = "退票", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceOperateApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/operate/retreat",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceRetreat(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceRetreatRequest request);

    /**
     * Cancels a return using the same InvoiceRetreatRequest as invoiceRetreat, so only the path
     * decides the direction; changing that request type's fields or constraints affects both
     * endpoints at once.
     */
    @ApiOperation(value = "取消退票",
            notes = "取消退票", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceOperateApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/operate/noRetreat",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceNoRetreat(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceRetreatRequest request);

    /**
     * Downloads invoice image links. Although it only reads, it is mapped to POST because it takes
     * the shared InvoiceOperateRequestBase body, and the result groups InvoiceFile lists under
     * string keys.
     */
    @ApiOperation(value = "发票影像下载",
            notes = "发票影像下载", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceOperateApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/operate/downloadUrl",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<Map<String, List<InvoiceFile>>> downloadUrl(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceOperateRequestBase request);

    /**
     * Changes user business attribute fields. It answers with a plain list of Long values rather
     * than the operation-result type used by the retreat and delete endpoints, so callers parse a
     * different payload shape.
     */
    @ApiOperation(value = "变更用户业务属性字段",
            notes = "变更用户业务属性字段", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceOperateApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/operate/businessField",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<List<Long>> businessField(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceBusinessRequest request);

    /**
     * Deletes invoice image (recognition) records through its own request type, separate from
     * deleteInvoice, which removes the invoice itself.
     */
    @ApiOperation(value = "影像删除接口",
            notes = "影像删除接口", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceOperateApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/operate/deleteInvoiceRecog",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceOperateResultBase<Long, Long>> deleteInvoiceRecog(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceDeleteRecogRequest request);

    /**
     * Tracks invoice logistics over GET. invoiceCode is optional and arrives as null when omitted,
     * which the parameter note ties to fully digital invoices. invoiceNo is required, so a request
     * without it fails Spring parameter binding before the method runs.
     */
    @ApiOperation(value = "发票物流轨迹查询",
            notes = "发票物流轨迹查询", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceOperateApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/operate/track",
            produces = {"application/json"},
            method = RequestMethod.GET)
    CommonResponse<List<LogisticsTrackResponse.TraceBean>> invoiceTrack(
            @ApiParam(value = "发票代码(全电发票可为空)") @RequestParam(name = "invoiceCode", required = false) String invoiceCode,
            @ApiParam(value = "发票号码", required = true) @RequestParam(name = "invoiceNo") String invoiceNo);

    @ApiOperation(value = "发票删除接口",
            notes = "发票删除接口", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceOperateApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/operate/deleteInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceOperateResultBase<Long, Long>> deleteInvoice(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceDeleteRequest request);

    /**
     * Checks invoice authenticity on the shared base request and returns a single String payload
     * whose content the implementation decides.
     */
    @ApiOperation(value = "发票验真",
            notes = "发票验真", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceOperateApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/operate/verify",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<String> invoiceVerify(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceOperateRequestBase request);

    /**
     * Resends the invoice using the same base request type as verify and downloadUrl, so all three
     * accept one body shape.
     */
    @ApiOperation(value = "重新下发",
            notes = "重新下发", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceOperateApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/operate/retrySend",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<String> retrySendInvoice(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceOperateRequestBase request);

}
