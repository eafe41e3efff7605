/*
 * Declares the HTTP contract for business orders: upload, single and conditional update, voiding,
 * queries, invoice attachment and exchange, order replacement, risk marking, deductible flag, lock
 * status and detail paging. Every operation binds the tenant code from the path variable
 * tenantCode. Most also take a JSON body, which Spring checks through @Validated when that
 * annotation is present. Query operations take optional request parameters as wrapper types, so an
 * omitted parameter arrives as null rather than as a default. Each operation is documented with
 * both Swagger 2 and OpenAPI 3 annotations. A controller implementing this interface inherits
 * every mapping.
 */
package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderInvalidRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderMarkRiskRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderReplaceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderResultDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderSingleUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateIsNeedAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateLockStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadResultDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderViewDTO;
import com.calnelor.purchaser.invoice.open.domain.DataList;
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
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Only the OpenAPI 3 tag applies to the whole interface. A few Swagger 2 operations below override
 * their grouping with their own tags attribute.
 */
@Tag(name = "业务单对外接口")
public interface BizOrderOpenApi {

    /**
     * Updates chosen fields of one order identified inside the request body. It uses PATCH, which
     * signals a partial update. The Object payload means the response data has no fixed type in
     * this contract.
     */
    @ApiOperation( value = "单个业务单号修改指定信息", notes = "单个业务单号修改指定信息", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/update-by-bizorderno",
            produces = "application/json",
            method = RequestMethod.PATCH)
    @io.swagger.v3.oas.annotations.Operation(summary = "单个业务单号修改指定信息")
    Response<Object> updateByBizOrderNo (@ApiParam(value = "tenantCode", required = true)
                                         @PathVariable("tenantCode") final String tenantCode,
                                         @ApiParam(value = "request", required = true)
                                         @Validated @RequestBody final BizOrderSingleUpdateRequest request);

    /**
     * Shares the /bizorders path with queryByBizOrderNo. Spring tells the two apart only by HTTP
     * method: PATCH comes here and GET goes to the query. Changing either method or path would
     * make the two mappings collide. The result is a vavr pair of two strings.
     */
    @ApiOperation( value = "基于条件修改业务单指定信息", notes = "基于条件修改业务单指定信息", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders",
            produces = "application/json",
            method = RequestMethod.PATCH)
    @io.swagger.v3.oas.annotations.Operation(summary = "基于条件修改业务单指定信息")
    Response<Tuple2<String, String>> updateByCondition (@ApiParam(value = "tenantCode", required = true)
                                                        @PathVariable("tenantCode") final String tenantCode,
                                                        @ApiParam(value = "request", required = true)
                                                        @Validated @RequestBody final BatchUpdateDTO request);

    /**
     * Uploads business orders in the flat-upload form and returns an upload result object. The
     * body is validated before the implementation runs, so a malformed upload fails at binding.
     */
    @ApiOperation( value = "业务单上传", notes = "业务单上传", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/flat-upload",
            produces = "application/json",
            method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "业务单上传")
    Response<BizOrderUploadResultDTO> bizOrderUpload (@ApiParam(value = "tenantCode", required = true)
                                                      @PathVariable("tenantCode") final String tenantCode,
                                                      @ApiParam(value = "request", required = true)
                                                      @Validated @RequestBody final BizOrderUploadRequest request);

    /**
     * Voids business orders. The result wraps a BizOrderResultDTO parameterized with String. The
     * request body is validated before dispatch.
     */
    @ApiOperation( value = "业务单作废", notes = "业务单作废", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/cancellation",
            produces = "application/json",
            method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "业务单作废")
    Response<BizOrderResultDTO<String>> invalid (@ApiParam(value = "tenantCode", required = true)
                                                 @PathVariable("tenantCode") final String tenantCode,
                                                 @ApiParam(value = "request", required = true)
                                                 @Validated @RequestBody final BizOrderInvalidRequest request);

    /**
     * Uses POST instead of GET because the complex query conditions travel in the request body.
     * ignoreUserInfo is optional. When the parameter is omitted it arrives as null, so an
     * implementation has to decide how null differs from false. A value Spring cannot convert to
     * Boolean, such as "yes", is rejected with a type-mismatch error before this method is called.
     * Results come back wrapped in DataList.
     */
    @ApiOperation( value = "复杂条件批量查询业务单", notes = "复杂条件批量查询业务单", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/query",
            produces = "application/json",
            method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "复杂条件批量查询业务单")
    Response<DataList<BizOrderViewDTO>> queryByCondition (@ApiParam(value = "tenantCode", required = true)
                                                          @PathVariable("tenantCode") final String tenantCode,
                                                          @ApiParam(value = "request", required = true)
                                                          @Validated @RequestBody final BatchQueryDTO request,
                                                          @ApiParam(value = "ignoreUserInfo")
                                                          @RequestParam(value = "ignoreUserInfo", required = false) final Boolean ignoreUserInfo);

    /**
     * Only bizOrderNo is required, and a request without it is rejected before reaching the
     * implementation. Every other parameter is optional and arrives as null when absent. The
     * Boolean flags therefore have three states: true, false and null. The headerFields and
     * detailFields parameters are raw strings, and their parsing is left to the implementation.
     * Because the GET method is what separates this mapping from updateByCondition on the same
     * path, it must stay GET.
     */
    @ApiOperation( value = "根据业务单号查询业务单", notes = "根据业务单号查询业务单", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders",
            produces = "application/json",
            method = RequestMethod.GET)
    @io.swagger.v3.oas.annotations.Operation(summary = "根据业务单号查询业务单")
    Response<BizOrderViewDTO> queryByBizOrderNo (@ApiParam(value = "tenantCode", required = true)
                                                 @PathVariable("tenantCode") final String tenantCode,
                                                 @ApiParam(value = "bizOrderNo", required = true)
                                                 @RequestParam("bizOrderNo") final String bizOrderNo,
                                                 @ApiParam(value = "accountType")
                                                 @RequestParam(value = "accountType", required = false) final String accountType,
                                                 @ApiParam(value = "includeDetails")
                                                 @RequestParam(value = "includeDetails", required = false) final Boolean includeDetails,
                                                 @ApiParam(value = "headerFields")
                                                 @RequestParam(value = "headerFields", required = false) final String headerFields,
                                                 @ApiParam(value = "detailFields")
                                                 @RequestParam(value = "detailFields", required = false) final String detailFields,
                                                 @ApiParam(value = "includeRelatedInvoices")
                                                 @RequestParam(value="includeRelatedInvoices", required = false) final Boolean includeRelatedInvoices);


    @ApiOperation(value = "业务单挂接发票", notes = "业务单挂接发票", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = "BizOrderApi")
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/related/invoices",
            method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "业务单挂接发票")
    Response<Object> bizOrderRelatedInvoices (@ApiParam(value = "tenantCode", required = true)
                                               @PathVariable("tenantCode") final String tenantCode,
                                               @RequestBody final BizOrderRelatedInvoiceRequest request);


    @ApiOperation(value = "业务单退换票", notes = "业务单退换票", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = "BizOrderApi")
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/update/invoices",
            method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "业务单退换票")
    Response<Object> bizOrderUpdateInvoices (@ApiParam(value = "tenantCode", required = true)
                                               @PathVariable("tenantCode") final String tenantCode,
                                               @RequestBody final BizOrderUpdateRelatedInvoiceRequest request);

    /**
     * Replaces one business order with another. It is shaped like the other two invoice-related
     * POSTs: no produces type, no body validation at binding, and the "BizOrderApi" Swagger 2 tag.
     */
    @ApiOperation(value = "业务单换单", notes = "业务单换单", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = "BizOrderApi")
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/replace",
            method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "业务单换单")
    Response<Object> bizOrderReplace (@ApiParam(value = "tenantCode", required = true)
                                              @PathVariable("tenantCode") final String tenantCode,
                                              @RequestBody final BizOrderReplaceRequest request);

    /**
     * Marks a business order as a risk. This is the only operation that uses the imported OpenAPI
     * 3 Operation annotation directly and places it first. Annotation order has no effect on the
     * mapping or on the generated docs.
     */
    @Operation(summary = "业务单标记风险")
    @ApiOperation(value = "业务单标记风险", notes = "业务单标记风险", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/mark-risk",
            produces = "application/json",
            method = RequestMethod.POST)
    Response<Object> bizOrderMarkRisk (@ApiParam(value = "tenantCode", required = true)
                                         @PathVariable("tenantCode") final String tenantCode,
                                         @ApiParam(value = "request", required = true)
                                         @Validated @RequestBody final BizOrderMarkRiskRequest request);


    /**
     * Changes the deductible flag on a business order through PATCH. The request body is validated
     * before dispatch.
     */
    @ApiOperation( value = "修改业务单可抵扣标识", notes = "修改业务单可抵扣标识", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/update-needauth-by-bizorderno",
            produces = "application/json",
            method = RequestMethod.PATCH)
    @io.swagger.v3.oas.annotations.Operation(summary = "修改业务单可抵扣标识")
    Response<Object> updateBizOrderIsNeedAuth (@ApiParam(value = "tenantCode", required = true)
                                         @PathVariable("tenantCode") final String tenantCode,
                                         @ApiParam(value = "request", required = true)
                                         @Validated @RequestBody final BizOrderUpdateIsNeedAuthRequest request);


    /**
     * Returns the detail lines of one business order page by page. bizOrderNo is required, while
     * pageNo and pageSize are optional Integers that arrive as null when omitted. Any default page
     * or size therefore has to be applied by the implementation. A non-numeric value such as
     * pageNo=abc is rejected by Spring before the call.
     */
    @ApiOperation(value = "根据业务单号查询明细", notes = "根据业务单号查询明细", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")}, tags = "BizOrderApi")
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/details",
            method = RequestMethod.GET)
    @io.swagger.v3.oas.annotations.Operation(summary = "根据业务单号查询明细")
    Response<Object> bizOrderDetails (@ApiParam(value = "tenantCode", required = true)
                                                    @PathVariable("tenantCode") final String tenantCode,
                                                    @ApiParam(value = "业务单号")
                                                    @RequestParam("bizOrderNo") final String bizOrderNo,
                                                    @ApiParam(value = "页码")
                                                    @RequestParam(value = "pageNo", required = false) Integer pageNo,
                                                    @ApiParam(value = "每页大小")
                                                    @RequestParam(value = "pageSize", required = false) Integer pageSize);

    /**
     * Sets the lock status of business orders through PATCH, with the request body validated
     * before dispatch. The Object payload leaves the response data shape open.
     */
    @ApiOperation( value = "修改业务单锁定状态", notes = "修改业务单锁定状态", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/bizorders/action/update-lock-status",
            produces = "application/json",
            method = RequestMethod.PATCH)
    @io.swagger.v3.oas.annotations.Operation(summary = "修改业务单锁定状态")
    Response<Object> updateBizOrderLockStatus (@ApiParam(value = "tenantCode", required = true)
                                                                  @PathVariable("tenantCode") final String tenantCode,
                                                                  @ApiParam(value = "request", required = true)
                                                                  @Validated @RequestBody final BizOrderUpdateLockStatusRequest request);

}
