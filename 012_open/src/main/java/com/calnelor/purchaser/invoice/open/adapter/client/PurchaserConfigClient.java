package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

/**
 * @Description: 配置服务
 */
public interface PurchaserConfigClient extends ApiClient.Api {

    /**
     * 获取租户或默认配置
     *
     * @param tenantId     租户Id
     * @param functionCode 配置的功能点值
     */
    @RequestLine("GET /api/purchaser-invoice-manage-saas/v1/config/getFunctionConfig?tenantId={tenantId}&functionCode={functionCode}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<String> getTenantOrDefaultConfig(@Param("tenantId") Long tenantId, @Param("functionCode") String functionCode);
}
