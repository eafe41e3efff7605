/*
 * Declares the per-tenant HTTP contract for linking invoices to business orders: saving relations,
 * querying them by business-order ids, and logically deleting them. Every endpoint is a POST under
 * a path that begins with the tenant code and produces JSON wrapped in a raw CommonResponse. Each
 * is documented for Swagger under the same token authorization scheme. Request bodies carry
 * @Validated, so Spring runs bean validation on them before the implementing controller method is
 * entered.
 */
package com.calnelor.purchaser.invoice.manage.api;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRelationDeleteRequest;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRelationSaveRequest;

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

public interface BizOrderInvoiceRelationApi {

    /**
     * Relation entries of this request type are what ManageBizOrderInvoiceRelationMapper converts
     * into BizOrderInvoiceRelation entities and BizOrderInvoiceRequest objects.
     */
    @ApiOperation(value = "发票和业务单关系新增接口", notes = "发票和业务单关系新增接口",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"BizOrderInvoiceRelationApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "{tenantCode}/invoice/biz-order/relation/save",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse saveBizOrderInvoiceRelation(@PathVariable("tenantCode")String tenantCode,
                                               @ApiParam(value = "request", required = true) @Validated @RequestBody BizOrderInvoiceRelationSaveRequest request);

    /**
     * POST is used for a read so the ids travel as a JSON array body, for example ["101","102"],
     * rather than as query parameters.
     */
    @ApiOperation(value = "根据业务单id集合查询关联关系", notes = "根据业务单id集合查询关联关系",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"BizOrderInvoiceRelationApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "{tenantCode}/invoice/biz-order/relation/query",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse queryBizOrderInvoiceRelations(@PathVariable("tenantCode")String tenantCode,
                                                 @ApiParam(value = "request", required = true) @Validated @RequestBody List<String> bizOrderIds);

    /**
     * Delete also uses POST, so all three routes share one HTTP method and differ only in the last
     * path segment.
     */
    @ApiOperation(value = "根据业务单id或关系id逻辑删除关联关系", notes = "根据业务单id或关系id逻辑删除关联关系",
            response = CommonResponse.class, authorizations = {@Authorization(value = "xforce-saas-token")},
            tags = {"BizOrderInvoiceRelationApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class) })
    @RequestMapping(value = "{tenantCode}/invoice/biz-order/relation/delete",
            produces = "application/json",
            method = RequestMethod.POST)
    CommonResponse deleteBizOrderInvoiceRelations(@PathVariable("tenantCode")String tenantCode,
                                                  @ApiParam(value = "request", required = true)@Validated @RequestBody BizOrderInvoiceRelationDeleteRequest request);
}
