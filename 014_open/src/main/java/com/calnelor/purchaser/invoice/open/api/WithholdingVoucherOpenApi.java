package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsDataListWithholdingVoucher;
import com.calnelor.purchaser.invoice.open.domain.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 代扣代缴完税凭证
 */
@Tag(name = "代扣代缴完税凭证对外接口")
public interface WithholdingVoucherOpenApi {

    /**
     * 获取代扣代缴完税凭证列表
     */
    @ApiOperation(value = "代扣代缴完税凭证批量查询", notes = "代扣代缴完税凭证批量查询", response = Response.class,
            authorizations = @Authorization(value = "xforce-saas-token"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = Response.class)
    })
    @RequestMapping(value = "/withholding-voucher/action/query", produces = {"application/json"}, method = RequestMethod.POST)
    @io.swagger.v3.oas.annotations.Operation(summary = "代扣代缴完税凭证批量查询")
    Response<MsDataListWithholdingVoucher> queryWithholdingVouchers(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode, @ApiParam(value = "request", required = true) @Validated @RequestBody BatchQueryDTO request);

}
