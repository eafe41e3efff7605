package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.open.domain.PushInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * @desc 重推发票接口
 */
@Tag(name = "重推发票接口")
public interface InvoiceGlobalApi {
    /**
     * 根据租户code和发票号码组成的集合重新推送发票数据
     * @param invoiceCodeAndInvoiceNo 请求
     * @return Response<OpenapiResultDTO>
     */
    @ApiOperation(value = "基于租户发票号码代码条件重新推送发票数据", notes = "基于租户发票号码代码条件重新推送发票数据", response = Response.class, authorizations = {@Authorization(value = "xforce-saas-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "OK", response = Response.class)})
    @RequestMapping(value = "/invoices/action/push", produces = {"application/json"}, method = RequestMethod.POST)
    @Operation(summary = "基于租户发票号码代码条件重新推送发票数据")
    Response<OpenapiResultDTO> pushInvoices(@ApiParam(value = "request", required = true)
                                          @RequestBody List<PushInvoiceRequest> invoiceCodeAndInvoiceNo);
}
