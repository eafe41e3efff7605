package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceAuthInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentCheckRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceCheckRequest;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * @Description: 采购认证服务
 */
public interface PurchaserAuthClient extends ApiClient.Api {

    /**
     * 根据多个 选择认证代码 的交集 在税盘发票和非税盘中获取已认证的信息
     */
    @RequestLine("POST /api/{tenantId}/purchaser-auth-service/invoice/authTabCount")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Integer> invoiceAuthCount(@Param("tenantId") Long tenantId, @RequestBody InvoiceAuthInterfaceRequest request);

    /**
     * 插入发票查验记录
     */
    @RequestLine("POST /api/{tenantId}/purchaser-auth-service/invoice/insertCheckRecord")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> insertInvoiceCheckRecord(@Param("tenantId") Long tenantId, @RequestBody InvoiceCheckRequest request);

    /**
     * 批量入账:插入海关缴款书查验记录
     * @param tenantId 租户Id
     * @param request 请求
     */
    @RequestLine("POST /api/{tenantId}/purchaser-auth-service/customs-payment/insertCheckRecord")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> insertCustomsPaymentCheckRecord(@Param("tenantId") Long tenantId, @RequestBody CustomsPaymentCheckRequest request);
}
