package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsDataListWithholdingVoucher;

import feign.Headers;
import feign.RequestLine;

/**
 * 查询代扣凭证
 *
 */
public interface PurchaserWithholdingVoucherClient extends ApiClient.Api {

    /**
     * 代扣凭证查询
     * POST /api/purchaser-invoice-manage-saas/v1/withholdingVoucher/queryWithholdingVouchers
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/withholdingVoucher/queryWithholdingVouchers")
    PlatformResponse<MsDataListWithholdingVoucher> queryWithholdingVouchers(MsBatchQueryDTO request);
}
