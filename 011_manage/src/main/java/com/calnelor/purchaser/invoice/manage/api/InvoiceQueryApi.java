/*
 * Declares read-only invoice lookup endpoints as a Spring MVC contract that an implementing
 * controller inherits. The single-key lookups take an id or name from the URL path over GET. The
 * operation-log query instead takes a validated JSON body over POST. Results come wrapped in
 * CommonResponse, carrying metadata entities (InvoiceView, InvoiceRecog, InvoiceItem,
 * InvoiceOperateLog) or CompanyInfoDTO.
 */
package com.calnelor.purchaser.invoice.manage.api;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceOperateLogQueryRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceOperateLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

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

/**
 * Paths sit directly under /invoice with no shared prefix, unlike the /invoice/operate and
 * /invoice/risk groups.
 */
public interface InvoiceQueryApi {

    /**
     * Looks up one InvoiceView by the view id in the path; a segment that does not parse as Long
     * fails conversion in Spring before the method runs.
     */
    @ApiOperation(value = "发票view对象查询",
            notes = "发票view对象查询", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceQueryApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoiceView/{invoiceViewId}",
            produces = {"application/json"},
            method = RequestMethod.GET)
    CommonResponse<InvoiceView> queryInvoiceView(@PathVariable(value = "invoiceViewId") Long invoiceViewId);

    /**
     * Keyed by the invoice main id, not the view id used by queryInvoiceView, and returns the
     * recognition records for that invoice as a list.
     */
    @ApiOperation(value = "发票Recog对象查询",
            notes = "发票Recog对象查询", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceQueryApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoiceRecog/{invoiceMainId}",
            produces = {"application/json"},
            method = RequestMethod.GET)
    CommonResponse<List<InvoiceRecog>> queryInvoiceRecog(@PathVariable(value = "invoiceMainId") Long invoiceMainId);

    /**
     * Uses the same main-id key as queryInvoiceRecog and returns the invoice's line items as a
     * list.
     */
    @ApiOperation(value = "发票明细查询",
            notes = "发票明细查询", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceQueryApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoiceItem/{invoiceMainId}",
            produces = {"application/json"},
            method = RequestMethod.GET)
    CommonResponse<List<InvoiceItem>> queryInvoiceItem(@PathVariable(value = "invoiceMainId") Long invoiceMainId);

    /**
     * Uses POST with a validated body instead of a path variable, so the criteria in
     * InvoiceOperateLogQueryRequest are checked by bean validation before the implementation runs.
     */
    @ApiOperation(value = "发票操作履历查询",
            notes = "发票操作履历查询", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceQueryApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/queryInvoiceOperateLog",
            produces = {"application/json"},
            method = RequestMethod.POST)
    CommonResponse<List<InvoiceOperateLog>> queryInvoiceOperateLog(@ApiParam(value = "request", required = true) @Validated @RequestBody InvoiceOperateLogQueryRequest request);

    /**
     * Searches purchaser companies by a name taken from one URL path segment, so the name reaches
     * the method URL-decoded, and the matches come back as a list.
     */
    @ApiOperation(value = "购方公司查询",
            notes = "购方公司查询", response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = {"InvoiceQueryApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = CommonResponse.class)})
    @RequestMapping(value = "/invoice/queryPurchaserCompany/{purchaserCompanyName}",
            produces = {"application/json"},
            method = RequestMethod.GET)
    CommonResponse<List<CompanyInfoDTO>> queryPurchaserCompany(@PathVariable(value = "purchaserCompanyName") String purchaserCompanyName);

}
