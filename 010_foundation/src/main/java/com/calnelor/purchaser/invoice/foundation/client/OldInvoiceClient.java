/*
 * Declares a Feign client for the older invoice service with two calls: a paged invoice-list query
 * and a detail lookup on the all-electric endpoint. Each call posts its query object as JSON.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceDetailResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceGetPageResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQuery;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * Neither path has a tenant segment or query values, so each call takes only its request body.
 */
public interface OldInvoiceClient extends ApiClient.Api {

    /**
     * 分页查询发票列表
     */
    @RequestLine("POST /ms/api/v1/pim/invoiceQuery/getInvoiceByPage")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    OldInvoiceGetPageResponse getInvoiceByPage(@RequestBody OldInvoiceQuery invoiceQuery);

    /**
     * 全电查询
     */
    @RequestLine("POST /ms/api/v1/pim/pimInvoiceQuery/all-electric")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    OldInvoiceDetailResponse getAllEleByInvoiceNo(@RequestBody OldInvoiceQueryRequest request);

}
