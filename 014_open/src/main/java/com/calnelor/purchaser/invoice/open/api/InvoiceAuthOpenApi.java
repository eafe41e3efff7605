package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.InvoiceAuthOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceEntryOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceEntryOpenResult;
import com.calnelor.purchaser.invoice.open.domain.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @desc 发票认证开放接口
 */
@Tag(name = "发票认证对外接口")
public interface InvoiceAuthOpenApi {

    /**
     * 发票勾选请求
     * @param tenantCode  租户代码
     * @param request 请求
     * @return Response<String>
     */
    @ApiOperation(value = "发票勾选请求", notes = "发票勾选请求", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/invoices/action/check", produces = {"application/json"}, method = RequestMethod.POST)
    @Operation(summary = "发票勾选请求")
    Response<String> invoiceCheck(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                       @Validated @ApiParam(value = "request", required = true)
                       @RequestBody InvoiceAuthOpenRequest request);

    /**
     * 发票入账
     * @param tenantCode 租户代码
     * @param request 请求
     * @return Response<String>
     */
    @ApiOperation(value = "发票入账", notes = "发票入账", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/invoices/task/entry", produces = {"application/json"}, method = RequestMethod.POST)
    @Operation(summary = "发票入账")
    Response<String> invoiceEntry(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                  @Validated @ApiParam(value = "request", required = true)
                                  @RequestBody InvoiceEntryOpenRequest request);

    /**
     * 获取发票入账结果
     * @param tenantCode 租户代码
     * @param taskId 任务id
     * @return Response<InvoiceEntryOpenResult>
     */
    @ApiOperation(value = "获取发票入账结果", notes = "获取发票入账结果", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/invoices/result/entry/{task-id}", produces = {"application/json"}, method = RequestMethod.GET)
    @Operation(summary = "获取发票入账结果")
    Response<InvoiceEntryOpenResult> invoiceEntryResult(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                          @ApiParam(value = "任务id", required = true) @PathVariable("task-id") String taskId);

    /**
     * 认证勾选页面发票数量统计
     * @param tenantCode  租户代码
     * @param searchId 页签查询id
     * @return Response<Integer>
     */
    @ApiOperation(value = "认证勾选页面发票数量统计", notes = "认证勾选页面发票数量统计", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/invoices/auth/count", produces = {"application/json"}, method = RequestMethod.GET)
    @Operation(summary = "认证勾选页面发票数量统计")
    Response<Integer> invoiceAuthCount(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                       @ApiParam(value = "页签查询id", required = true) @RequestParam("searchId") String searchId);
}
