package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.MsCustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataListCustomsPayment;

import feign.Headers;
import feign.RequestLine;

import io.vavr.Tuple2;

import org.springframework.web.bind.annotation.RequestBody;

public interface PurchaserCustomsPaymentClient extends ApiClient.Api {

    /**
     * 修改海关缴款书字段
     */
    @RequestLine("PATCH /api/purchaser-invoice-manage-saas/v1/customsPayment/updateCustomsPaymentByNo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> updateCustomsPaymentByNo(final @RequestBody MsCustomsPaymentFieldModifyRequest msCustomsPaymentFieldModifyRequest);

    /**
     * 通用批量条件修改字段
     */
    @RequestLine("PATCH /api/purchaser-invoice-manage-saas/v1/customsPayment/updateCustomsPaymentByCondition")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> updateCustomsPaymentByCondition(final @RequestBody MsBatchUpdateDTO msBatchUpdateDTO);

    /**
     * 批量/单个查询
     * 查询海关缴款书明细
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/customsPayment/queryCustomsPayments")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<MsDataListCustomsPayment> queryCustomsPayments(MsBatchQueryDTO msBatchQueryDTO);
}
