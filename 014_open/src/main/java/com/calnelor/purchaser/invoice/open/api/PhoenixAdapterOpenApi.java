/*
 * Declares the HTTP contract for an adapter layer whose tag describes it as serving the old
 * invoice pool, with endpoints for matching, status changes, verification, selection, custom-field
 * and tag updates, and paged queries. Every method is a POST under the /phoenix-adapter prefix
 * that takes one JSON request body and produces JSON. Each is also described twice for Swagger:
 * once with the v2 annotations and, on some, again with the v3 Operation summary. No state or call
 * order is imposed here; each endpoint stands alone.
 */
package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResultDTO;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.phoenix.InvoiceItemsQueryResult;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixBatchUpdateFieldRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixBusinessTagUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCancelMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCreateMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCustomsPaymentAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixGetInvoiceByNoCodeRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryItemRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryResult;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceView;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixModifyBusinessStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixStrResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyInvoiceResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyOfdRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyUploadRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The v3 Tag groups every operation under one name. Some methods also set a v2 tags value, which
 * places them in a separate group in v2-generated documentation.
 */
@Tag(name = "适配老发票池接口OpenApi")
public interface PhoenixAdapterOpenApi {

  /**
   * Creates a match from the request. Validated makes Spring run bean validation on the body
   * before the handler runs, so a failing constraint is rejected before any matching work. The
   * documented response class is Response, while the Java return type is PhoenixResponse.
   */
  @ApiOperation(value = "创建配单", notes = "创建配单", response = Response.class, authorizations = {
      @Authorization(value = "xforce-saas-token")})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "OK", response = Response.class)})
  @RequestMapping(value = "/phoenix-adapter/action/create-match",
      produces = "application/json", method = RequestMethod.POST)
  PhoenixResponse createMatch(
      @ApiParam(value = "request", required = true) @RequestBody @Validated PhoenixCreateMatchRequest request);

  /**
   * Cancels a match, with the same validation and response documentation as create-match, so both
   * calls reject malformed bodies the same way.
   */
  @ApiOperation(value = "取消配单", notes = "取消配单", response = Response.class, authorizations = {
      @Authorization(value = "xforce-saas-token")})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "OK", response = Response.class)})
  @RequestMapping(value = "/phoenix-adapter/action/cancel-match",
      produces = "application/json", method = RequestMethod.POST)
  PhoenixResponse cancelMatch(
      @ApiParam(value = "request", required = true) @RequestBody @Validated PhoenixCancelMatchRequest request);

  /**
   * A single generic entry point for business status changes, so one request type carries whatever
   * status change is asked for, rather than one endpoint per status.
   */
  @ApiOperation(value = "业务状态变更通用接口", notes = "业务状态变更通用接口", response = Response.class, authorizations = {
      @Authorization(value = "xforce-saas-token")})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "OK", response = Response.class)})
  @RequestMapping(value = "/phoenix-adapter/action/modify-business-status",
      produces = "application/json", method = RequestMethod.POST)
  PhoenixResponse modifyBusinessStatus(
      @ApiParam(value = "request", required = true) @RequestBody @Validated PhoenixModifyBusinessStatusRequest request);

  /**
   * Element-based invoice verification. The payload comes back as a String inside
   * PhoenixVerifyInvoiceResponse, so callers must interpret that string themselves.
   */
  @ApiOperation(value = "发票要素验真请求", notes = "发票要素验真请求", response = PhoenixResponse.class, authorizations = {
      @Authorization(value = "xforce-saas-token")})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "OK", response = PhoenixResponse.class)})
  @RequestMapping(value = "/phoenix-adapter/invoices/verify",
          produces = "application/json", method = RequestMethod.POST)
  PhoenixVerifyInvoiceResponse<String> invoiceVerify(
          @ApiParam(value = "request", required = true) @RequestBody @Validated PhoenixVerifyUploadRequest request);

  /**
   * Queries the item details of a verified invoice. The body has no Validated annotation, so
   * Spring does not run bean validation on it, and any constraints on
   * PhoenixInvoiceVerifyQueryRequest are not checked at this boundary. Its v2 tag puts it in the
   * InvoiceVerifyApi group instead of the adapter's own group.
   */
  @ApiOperation(value = "查询验真发票明细", notes = "查询验真发票明细", response = PhoenixResponse.class, authorizations = {
          @Authorization(value = "xforce-saas-token")}, tags = "InvoiceVerifyApi")
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "OK", response = PhoenixResponse.class)})
  @RequestMapping(value = "/phoenix-adapter/invoice/verify/items",
          produces = "application/json", method = RequestMethod.POST)
  PhoenixVerifyInvoiceResponse<PhoenixInvoiceVerifyDetailResponse> getInvoiceVerifyItems(@RequestBody PhoenixInvoiceVerifyQueryRequest request);

  /**
   * Updates several custom fields in one call and returns an untyped PhoenixResponse. Like the
   * other endpoints without Validated, it receives the body unchecked.
   */
  @ApiOperation(value = "一次更新多个自定义字段", notes = "一次更新多个自定义字段", response = PhoenixResponse.class, authorizations = {
          @Authorization(value = "xforce-saas-token")}, tags = {"PhoenixAdapterOpenApi"})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "OK", response = PhoenixResponse.class)})
  @RequestMapping(value = "/phoenix-adapter/invoice/updateMultipleCustomField",
          produces = "application/json", method = RequestMethod.POST)
  PhoenixResponse updateMultipleCustomField(@RequestBody PhoenixBatchUpdateFieldRequest request);

  /**
   * Verification from an OFD file. Unlike the other verification endpoint, this one wraps its
   * result, an OfdVerifyQequestResultDTO, in PhoenixStrResponse and carries both a v2 ApiOperation
   * and a v3 Operation summary.
   */
  @ApiOperation(value = "发票ofd文件验真请求", notes = "发票ofd文件验真请求", response = PhoenixResponse.class, authorizations = {
          @Authorization(value = "xforce-saas-token")})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "OK", response = PhoenixResponse.class)})
  @RequestMapping(value = "/phoenix-adapter/invoice/task/ofd-verify",
          produces = "application/json", method = RequestMethod.POST)
  @Operation(summary = "发票ofd文件验真请求")
  PhoenixStrResponse<OfdVerifyQequestResultDTO> invoiceVerifyTaskOfd(
          @ApiParam(value = "request", required = true) @RequestBody @Validated PhoenixVerifyOfdRequest request);

  /**
   * Sends an invoice selection request. The body is validated before the handler is reached.
   */
  @ApiOperation(value = "发票勾选请求", notes = "发票勾选请求", response = Response.class, authorizations = {
        @Authorization(value = "xforce-saas-token")})
  @ApiResponses(value = {
        @ApiResponse(code = 200, message = "OK", response = Response.class)})
  @RequestMapping(value = "/phoenix-adapter/invoice/action/send-auth",
        produces = "application/json", method = RequestMethod.POST)
  @Operation(summary = "发票勾选请求")
  PhoenixResponse sendInvoiceAuth(
        @ApiParam(value = "request", required = true) @RequestBody @Validated PhoenixInvoiceAuthRequest request);

  /**
   * The customs payment certificate counterpart of the invoice selection request. It shares the
   * same response type and validation but takes its own request class.
   */
  @ApiOperation(value = "海关缴款书勾选请求", notes = "海关缴款书勾选请求", response = Response.class, authorizations = {
          @Authorization(value = "xforce-saas-token")})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "OK", response = Response.class)})
  @RequestMapping(value = "/phoenix-adapter/customsPayment/action/send-auth",
          produces = "application/json", method = RequestMethod.POST)
  @Operation(summary = "海关缴款书勾选请求")
  PhoenixResponse sendCustomsPaymentAuth(
          @ApiParam(value = "request", required = true) @RequestBody @Validated PhoenixCustomsPaymentAuthRequest request);

  /**
   * Paged query of invoice items that returns an InvoiceItemsQueryResult. The parameter name
   * repeats its type name, which compiles because Java keeps variable and type names apart.
   */
  @ApiOperation(value = "查询发票明细带分页", notes = "查询发票明细带分页", response = PhoenixResponse.class, authorizations = {
          @Authorization(value = "xforce-saas-token")}, tags = {"PhoenixAdapterOpenApi"})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "OK", response = PhoenixResponse.class)})
  @RequestMapping(value = "/phoenix-adapter/invoice/queryItems",
          produces = "application/json", method = RequestMethod.POST)
  PhoenixResponse<InvoiceItemsQueryResult> getInvoiceItems(@RequestBody PhoenixInvoiceQueryItemRequest PhoenixInvoiceQueryItemRequest);

  /**
   * Paged invoice search by conditions. The filters and paging come from
   * PhoenixInvoiceQueryRequest and are not validated on entry.
   */
  @ApiOperation(value = "根据条件查询发票数据带分页", notes = "根据条件查询发票数据带分页", response = PhoenixResponse.class, authorizations = {
          @Authorization(value = "xforce-saas-token")}, tags = {"PhoenixAdapterOpenApi"})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "OK", response = PhoenixResponse.class)})
  @RequestMapping(value = "/phoenix-adapter/invoice/action/listInvoice",
          produces = "application/json", method = RequestMethod.POST)
  PhoenixResponse<PhoenixInvoiceQueryResult> listInvoice(@RequestBody PhoenixInvoiceQueryRequest request);

  /**
   * Changes the business tags of one invoice and answers with an untyped PhoenixResponse, so the
   * caller gets only the status, not the updated invoice.
   */
  @ApiOperation(value = "单张发票业务标签修改接口", notes = "单张发票业务标签修改接口", response = PhoenixResponse.class, authorizations = {
          @Authorization(value = "xforce-saas-token")}, tags = {"PhoenixAdapterOpenApi"})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "OK", response = PhoenixResponse.class)})
  @RequestMapping(value = "/phoenix-adapter/invoice/updateBusinessTagByNo",
          produces = "application/json", method = RequestMethod.POST)
  PhoenixResponse updateBusinessTagByNo(@RequestBody PhoenixBusinessTagUpdateRequest request);

  /**
   * Looks up a single invoice by number and code and returns it as a PhoenixInvoiceView, even
   * though a lookup like this would map naturally to GET. The body is not validated, so an
   * incomplete number/code pair reaches the implementation unchecked.
   */
  @ApiOperation(value = "单张发票号码代码查询", notes = "单张发票号码代码查询", response = PhoenixResponse.class, authorizations = {
          @Authorization(value = "xforce-saas-token")}, tags = {"PhoenixAdapterOpenApi"})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "OK", response = PhoenixResponse.class)})
  @RequestMapping(value = "/phoenix-adapter/invoice/getInvoiceViewByNoCode",
          produces = "application/json", method = RequestMethod.POST)
  PhoenixResponse<PhoenixInvoiceView> getInvoiceViewByNoCode(@RequestBody PhoenixGetInvoiceByNoCodeRequest request);


}
