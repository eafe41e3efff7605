/*
 * Declares a Feign client for a tenant's logistics service with two calls: one pushes goods
 * shipment data as JSON, and the other queries the track of a single goods code.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.LogisticsTrackResponse;
import com.calnelor.purchaser.invoice.foundation.domain.PushLogisticsRequest;
import com.calnelor.purchaser.invoice.foundation.domain.PushLogisticsResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * Both calls put tenantId in the path and appId in the query string. The push takes them as Long
 * and the track query takes them as String, and Feign expands either kind into URL text. Only the
 * push sends the caller-name header.
 */
public interface MiddleLogisticsClient extends ApiClient.Api {

    /**
     * 推送
     * @param request
     * @return
     */
    @RequestLine("POST api/{tenantId}/enterprise/v1/logistics/goods?appId={appId}")
    @Headers({"Content-type: application/json", "Accept: application/json","X-Caller-AppName: purchaser-invoice-service"})
    PushLogisticsResponse sendLogistics(@Param("tenantId") Long tenantId, @Param("appId") Long appId, @RequestBody PushLogisticsRequest request);

    /**
     * 查询
     */
    @RequestLine("GET /api/{tenantId}/enterprise/v1/logistics/orders/track?appId={appId}&goodsCode={goodsCode}")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    LogisticsTrackResponse invoiceTrack(@Param("tenantId") String tenantId, @Param("appId") String appId, @Param("goodsCode") String goodsCode);
}
