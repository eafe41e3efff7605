package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.CancelMatchRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.CreateMatchRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.adapter.pl.UpdateMatchChargeUpStatusRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.UpdateMatchSalesItemRequest;

import feign.Headers;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * 匹配服务 接口
 */
public interface MatchClient extends ApiClient.Api {
    /**
     * 取消匹配
     * @param cancelMatchRequest 请求
     * @return
     */
    @RequestLine("POST /api/matching/v1/new-match/cancelMatchByOpenapi")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse cancelMatchOpenapi(@RequestBody CancelMatchRequest cancelMatchRequest);

    /**
     * 手动创建匹配关系
     * @param createMatchRequest 匹配关系 请求
     * @return
     */
    @RequestLine("POST /api/matching/v1/new-match/createMatchByOpenapi")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse createMatchByOpenapi(@RequestBody CreateMatchRequest createMatchRequest);

    /**
     * 更新匹配订单对应的销项订单完全入账状态
     * @param updateMatchChargeUpStatusRequest
     * @return
     */
    @RequestLine("POST /api/matching/v1/salesbill/updateSalesbillChargeUpStatus")
    @Headers({"Content-type: application/json", "Accept: application/json", "X-Caller-AppName: purchaser-invoice-service"})
    PlatformResponse updateSalesBillChargeUpStatus(final @RequestBody UpdateMatchChargeUpStatusRequest updateMatchChargeUpStatusRequest);

    /**
     * 更新匹配订单对应的销售订单的SalesBillItem
     * @param updateMatchSalesItemRequest
     * @return
     */
    @RequestLine("POST /api/matching/v1/salesbill/updateSalesbillItem")
    @Headers({"Content-type: application/json", "Accept: application/json", "X-Caller-AppName: purchaser-invoice-service"})
    PlatformResponse updateSalesBillItem(final @RequestBody UpdateMatchSalesItemRequest updateMatchSalesItemRequest);

}
