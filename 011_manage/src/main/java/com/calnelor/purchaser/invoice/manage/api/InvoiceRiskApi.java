/*
 * Declares risk-invoice endpoints under /invoice/risk as a Spring MVC contract that an
 * implementing controller inherits. Follow-up, add, remove control and transfer to exception are
 * POSTs whose JSON body is validated before the implementation runs. The two detail reads are GETs
 * keyed by the invoice view id in the path. The Swagger annotations only document the operations
 * and their token authorization scheme.
 */
package com.calnelor.purchaser.invoice.manage.api;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceRiskDetailResult;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRiskAddRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRiskChangeDetailVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRiskFollowUpRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceTransferRiskRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface InvoiceRiskApi {

    /**
     * Records a follow-up on a risk invoice. Like add and removeControl, it answers with the
     * generic Long, Long operation result type that the operate endpoints also use.
     */
    @ApiOperation(value = "风险发票跟进",
            notes = "风险发票跟进", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceRiskApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/risk/followUp",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceRiskFollowUp(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceRiskFollowUpRequest request);

    @ApiOperation(value = "新增风险发票",
            notes = "新增风险发票", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceRiskApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/risk/add",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceRiskAdd(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceRiskAddRequest request);

    /**
     * Lifts risk control using the shared InvoiceOperateRequestBase rather than a risk-specific
     * request, so it accepts the same body shape as the verify and download endpoints.
     */
    @ApiOperation(value = "风险发票解除管控",
            notes = "风险发票解除管控", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceRiskApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/risk/removeControl",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceRemoveControl(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceOperateRequestBase request);

    /**
     * Returns the risk details for one invoice view as a list of InvoiceRiskDetailResult; an id
     * that does not parse as Long is rejected by Spring during binding.
     */
    @ApiOperation(value = "发票风险详情",
            notes = "发票风险详情", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceRiskApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/risk/invoiceRiskDetail/{invoiceViewId}",
            produces = {"application/json"},
            method = RequestMethod.GET)
    CommonResponse<List<InvoiceRiskDetailResult>> invoiceRiskDetail(@PathVariable(value = "invoiceViewId") Long invoiceViewId);

    /**
     * Keyed by the same view id as invoiceRiskDetail but returns one InvoiceRiskChangeDetailVo
     * object instead of a list.
     */
    @ApiOperation(value = "发票风险变更详情",
            notes = "发票风险变更详情", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceRiskApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/risk/invoiceRiskChangeDetail/{invoiceViewId}",
            produces = {"application/json"},
            method = RequestMethod.GET)
    CommonResponse<InvoiceRiskChangeDetailVo> invoiceRiskChangeDetail(@PathVariable(value = "invoiceViewId") Long invoiceViewId);

    /**
     * Moves an invoice to exception status. The raw CommonResponse return leaves the payload type
     * unspecified, so callers get no typed payload from this endpoint.
     */
    @ApiOperation(value = "发票转异常接口",
            notes = "发票转异常接口", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceRiskApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/risk/transferException",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse transferException(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceTransferRiskRequest request);

}
