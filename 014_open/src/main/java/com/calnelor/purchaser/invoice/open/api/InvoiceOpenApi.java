/*
 * Declares the HTTP contract for tenant-scoped invoice operations as a Spring MVC interface. Each
 * method binds a tenantCode path variable plus either a validated JSON body or query parameters,
 * and returns the shared Response wrapper with a payload specific to the operation. The reads
 * cover lookup by invoice number, batch query by condition, statistics, item quantity sums and
 * fetches by id. The writes cover field updates, updates by condition, saves and retreats. Every
 * operation carries both Swagger 2 and OpenAPI 3 annotations and names the same token
 * authorization scheme.
 */
package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.CommonFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.DataList;
import com.calnelor.purchaser.invoice.open.domain.GetInvoiceByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.GetInvoiceItemsByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceItemDTO;
import com.calnelor.purchaser.invoice.open.domain.InvoiceItemRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.open.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.open.domain.OutputPurchaseInvoice;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.SaveInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.StatisticsQueryDTO;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 对外接口 - 发票相关
 */
@Tag(name = "发票对外接口")
public interface InvoiceOpenApi {

    @ApiOperation(value = "单张发票修改进转出", notes = "单张发票修改进转出", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            // Only status 200 is documented. Because the response class is the raw Response type,
            // the generated docs do not show the generic payload, and every operation below
            // documents its response the same way.
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/action/update-invoice-tax-roll-out",
            produces = {"application/json"},
            method = RequestMethod.PATCH)
    @Operation(summary = "单张发票修改进转出")
    Response<Tuple2<String, String>> updateTaxRollOut(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                      @Validated @ApiParam(value = "request", required = true) @RequestBody CommonFieldModifyRequest commonFieldModifyRequest);


    /**
     * Uses the same body type as updateTaxRollOut and differs only by path. Any field or
     * constraint added to CommonFieldModifyRequest therefore affects both endpoints.
     */
    @ApiOperation(value = "单张发票修改指定信息", notes = "单张发票修改指定信息", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/action/update-invoice-by-no",
            produces = {"application/json"},
            method = RequestMethod.PATCH)
    @Operation(summary = "单张发票修改指定信息")
    Response<Tuple2<String, String>> updateInvoiceByNo(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                       @Validated @ApiParam(value = "request", required = true) @RequestBody CommonFieldModifyRequest commonFieldModifyRequest);


    /**
     * Mapped to PATCH on the bare /invoices path, which queryInvoice also maps with GET. Only the
     * HTTP method routes between the two, so giving both the same method would make Spring reject
     * the mappings as ambiguous.
     */
    @ApiOperation(value = "基于条件修改发票指定信息", notes = "基于条件修改发票指定信息", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices",
            produces = {"application/json"},
            method = RequestMethod.PATCH)
    @Operation(summary = "基于条件修改发票指定信息")
    Response<Tuple2<String, String>> updateInvoiceByCondition(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                              @Validated @ApiParam(value = "request", required = true) @RequestBody BatchUpdateDTO batchupdateDTO);


    /**
     * The only GET here, and it takes no body. invoiceNo is mandatory, while tenantId, invoiceCode
     * and invoiceSource are optional query parameters that arrive as null when absent. tenantId is
     * a boxed Long, so a missing value gives null rather than 0. For example, ?invoiceNo=123
     * leaves the other three parameters null, and the implementation must handle that case.
     */
    @ApiOperation(value = "发票单张查询", notes = "发票单张查询", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices",
            produces = {"application/json"},
            method = RequestMethod.GET)
    @Operation(summary = "发票单张查询")
    Response<OutputPurchaseInvoice> queryInvoice(@ApiParam(value = "租户代码", required = true) @PathVariable("tenantCode") String tenantCode,
                                                 @ApiParam("租户Id") @RequestParam(value = "tenantId", required = false) Long tenantId,
                                                 @ApiParam("发票代码(全电发票可为空)") @RequestParam(value = "invoiceCode", required = false) String invoiceCode,
                                                 @ApiParam(value = "发票号码", required = true) @RequestParam("invoiceNo") String invoiceNo,
                                                 @ApiParam("发票来源") @RequestParam(value = "invoiceSource", required = false) String invoiceSource);

    /**
     * Uses POST so that the BatchQueryDTO conditions travel in a validated JSON body. Results come
     * back wrapped in DataList, unlike the id-based queries below, which return plain lists.
     */
    @ApiOperation(value = "发票批量查询", notes = "发票批量查询", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/action/query",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Operation(summary = "发票批量查询")
    Response<DataList> queryInvoices(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                     @Validated @ApiParam(value = "request", required = true) @RequestBody BatchQueryDTO batchQueryDTO);




    /**
     * Declared with a raw Response, so this signature does not fix the payload type of the
     * quantity sum and callers get no compile-time type for it. The body is an InvoiceItemRequest,
     * which is validated first.
     */
    @ApiOperation(value = "发票明细商品统计", notes = "发票明细商品统计", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/action/sum-item-cargo-quantity",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Operation(summary = "发票明细商品统计")
    Response itemCargoSumQuantity(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                  @Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceItemRequest request);


    /**
     * A POST that takes a SaveInvoiceRequest and is the only operation here that answers with an
     * OpenapiResultDTO payload.
     */
    @ApiOperation(value = "新增（同步）进项发票信息", notes = "新增（同步）进项发票信息", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/action/save",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Operation(summary = "新增（同步）进项发票信息")
    Response<OpenapiResultDTO> saveInvoices(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                            @Validated @ApiParam(value = "request", required = true) @RequestBody SaveInvoiceRequest saveInvoiceRequest);

    /**
     * Uses POST, while the other single-invoice changes use PATCH, but like them it returns a
     * Tuple2 of two strings. Its InvoiceRetreatRequest body is validated before the implementation
     * runs.
     */
    @ApiOperation(value = "单张发票退票接口", notes = "单张发票退票接口", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/action/retreat-invoice-by-no",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Operation(summary = "单张发票退票接口")
    Response<Tuple2<String, String>> retreatInvoiceByNo(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                        @Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceRetreatRequest invoiceRetreatRequest);


    /**
     * Returns each statistics row as a Map from String to String, so every value in a row reaches
     * the caller as text. The body parameter is named batchQueryDTO, but its type is
     * StatisticsQueryDTO.
     */
    @ApiOperation(value = "基于条件统计发票信息", notes = "基于条件统计发票信息", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/action/statistics",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Operation(summary = "基于条件统计发票信息")
    Response<List<Map<String, String>>> statisticsInvoices(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                           @Validated @ApiParam(value = "request", required = true) @RequestBody StatisticsQueryDTO batchQueryDTO);

    /**
     * Returns full OutputPurchaseInvoice objects, the type queryInvoice returns for a single
     * invoice, as a plain list rather than the DataList that queryInvoices uses.
     */
    @ApiOperation(value = "基于发票id集合查询发票及明细数据", notes = "基于发票id集合查询发票及明细数据", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/action/query-by-ids",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Operation(summary = "发票批量查询")
    Response<List<OutputPurchaseInvoice>> queryInvoiceByIds(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                            @Validated @ApiParam(value = "request", required = true) @RequestBody GetInvoiceByIdsRequest getInvoiceByIdsRequest);

    /**
     * Returns a list of InvoiceItemDTO for the ids in the validated GetInvoiceItemsByIdsRequest,
     * rather than whole invoices as queryInvoiceByIds does.
     */
    @ApiOperation(value = "基于发票id集合查询发票明细数据", notes = "基于发票id集合查询发票明细数据", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token")
    )
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/invoices/action/query-items-by-ids",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Operation(summary = "发票明细批量查询")
    Response<List<InvoiceItemDTO>> queryInvoiceItemsByIds(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                                 @Validated @ApiParam(value = "request", required = true) @RequestBody GetInvoiceItemsByIdsRequest request);


}
