/*
 * Declares the HTTP contract for invoice matching as seven POST endpoints under /match. Each
 * endpoint reads a JSON request body and answers with a CommonResponse in JSON. The path mappings
 * and Swagger metadata sit on the interface, so an implementing Spring controller inherits them
 * and only supplies method bodies. Three query endpoints share InvoiceSearchRequest and
 * InvoiceDetailListVo, and count reuses the same search request. The detail, update and batch-view
 * endpoints each take their own request type. Every body except the one for views is marked
 * @Valid, so Spring runs bean validation on it before the implementation is entered.
 */
package com.calnelor.purchaser.invoice.manage.openapi;

import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetail;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetailListVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetailSearchRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceMatchCountVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoicesBatchQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.MatchUpdateRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import javax.validation.Valid;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Swagger groups most operations under the InvoiceMatchApi tag and attaches the xforce-saas-token
 * authorization entry to them in the generated documentation.
 */
public interface InvoiceMatchApi {

    /**
     * 根据查询条件分页查询发票
     */
    @ApiOperation(value = "发票查询接口",
            notes = "发票查询接口",
            response = CommonResponse.class,
            authorizations = @Authorization(
                    value = "xforce-saas-token"
            ),
            tags = {"InvoiceMatchApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class)
    })
    @RequestMapping(value = "/match/invoice/action/query", produces = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    CommonResponse<InvoiceDetailListVo> queryInvoiceList(@ApiParam(value = "查询条件信息", required = true)
                                                         @Valid @RequestBody
                                                                 InvoiceSearchRequest request);

    /**
     * Takes the same body and returns the same result type as queryInvoiceList, bound to the
     * query-skip-auth path. Its Swagger annotation declares neither the token authorization nor a
     * tag, so it is not listed in the InvoiceMatchApi group.
     */
    @ApiOperation(value = "发票查询接口",
            notes = "发票查询接口",
            response = CommonResponse.class)
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class)
    })
    @RequestMapping(value = "/match/invoice/action/query-skip-auth", produces = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    CommonResponse<InvoiceDetailListVo> queryInvoiceListSipAuth(@ApiParam(value = "查询条件信息", required = true)
                                                        @Valid @RequestBody
                                                                InvoiceSearchRequest request);

    /**
     * Takes the same search request as the paged query and is documented as returning the list
     * without paging or sorting, which is left to the implementation.
     */
    @ApiOperation(value = "发票查询接口不带分页排序",
            notes = "发票查询接口不带分页排序",
            response = CommonResponse.class,
            authorizations = @Authorization(
                    value = "xforce-saas-token"
            ),
            tags = {"InvoiceMatchApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class)
    })
    @RequestMapping(value = "/match/invoice/action/query-without-page", produces = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    CommonResponse<InvoiceDetailListVo> queryInvoiceListWithoutPage(@ApiParam(value = "查询条件信息", required = true)
                                                                    @Valid @RequestBody
                                                                            InvoiceSearchRequest request);

    /**
     * 获取发票明细详情
     */
    @ApiOperation(value = "获取发票明细详情接口",
            notes = "获取发票明细详情接口",
            response = CommonResponse.class,
            authorizations = @Authorization(
                    value = "xforce-saas-token"
            ),
            tags = {"InvoiceMatchApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class)
    })
    @RequestMapping(value = "/match/invoice-detail/action/query", produces = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    CommonResponse<List<InvoiceDetail>> getInvoiceDetails(@ApiParam(value = "查询条件信息", required = true)
                                                          @Valid @RequestBody
                                                                  InvoiceDetailSearchRequest request);

    /**
     * 发票配单状态count接口
     */
    @ApiOperation(value = "发票配单状态count接口",
            notes = "发票配单状态count接口",
            response = CommonResponse.class,
            authorizations = @Authorization(
                    value = "xforce-saas-token"
            ),
            tags = {"InvoiceMatchApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class)
    })
    @RequestMapping(value = "/match/invoice/action/count", produces = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    CommonResponse<List<InvoiceMatchCountVo>> count(@ApiParam(value = "查询条件信息", required = true)
                                                    @Valid @RequestBody
                                                            InvoiceSearchRequest searchRequest);

    /**
     * Accepts a MatchUpdateRequest and returns a raw CommonResponse, so no payload type is
     * declared. Its Swagger tag is InvoiceAuthApi rather than InvoiceMatchApi, which places it in
     * that group of the generated docs.
     */
    @ApiOperation(value = "发票更新接口",
            notes = "发票更新接口",
            response = CommonResponse.class,
            authorizations = @Authorization(
                    value = "xforce-saas-token"
            ),
            tags = {"InvoiceAuthApi"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK",
                    response = CommonResponse.class)
    })
    @RequestMapping(value = {"/match/invoice/action/update"},
            produces = {MediaType.APPLICATION_JSON_VALUE},
            method = RequestMethod.POST)
    CommonResponse update(@ApiParam(value = "更新条件信息", required = true)
                          @Valid @RequestBody
                                  MatchUpdateRequest request);

    @ApiOperation(value = "发票批量查询",
        notes = "发票批量查询",
        response = CommonResponse.class,
        authorizations = @Authorization(
            value = "xforce-saas-token"
        ),
        tags = {"InvoiceMatchApi"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "OK",
            response = CommonResponse.class)
    })
    @RequestMapping(value = "/match/invoice/action/views",
        produces = {"application/json"},
        method = RequestMethod.POST)
    CommonResponse views(@ApiParam(value = "request" ,required=true )  @RequestBody InvoicesBatchQueryRequest request);
}
