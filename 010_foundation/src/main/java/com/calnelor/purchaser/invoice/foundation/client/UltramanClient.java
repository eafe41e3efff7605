/*
 * Declares a Feign client for special-invoice records in a global service. It offers an upsert
 * that posts the record as JSON and a lookup by source and id.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

public interface UltramanClient extends ApiClient.Api {

    /**
     * The upsert reply wraps only a Boolean. The path ends with a trailing slash, which Feign
     * sends as written.
     */
    @RequestLine("POST /api/global/phoenix-kylie-service/api/v1/invoice/upsert/")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    UltramanSpecialInvoiceResponse<Boolean> upsertSpecialInvoice(@RequestBody UltramanSpecialInvoiceRequest request);

    /**
     * The lookup sends source and id as query values with no body and returns the record DTO in
     * the same generic wrapper as the upsert.
     */
    @RequestLine("GET /api/global/phoenix-kylie-service/api/v1/invoice?source={source}&id={id}")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    UltramanSpecialInvoiceResponse<UltramanSpecialInvoiceDTO> searchSpecialInvoice(@Param("source") String source, @Param("id") String id);

}
