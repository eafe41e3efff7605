/*
 * Declares a Feign client that pulls all face elements of invoices from a tenant's tax invoice
 * pool by posting a TaxInvoiceAllElementRequest as JSON.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.taxsync.TaxInvoiceAllElementRequest;
import com.calnelor.purchaser.invoice.foundation.domain.taxsync.TaxInvoiceAllElementResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * The tenant is the only variable part of the path, and everything else about the route is fixed.
 */
public interface TaxSyncClient extends ApiClient.Api {

    /**
     * 发票票面要素拉取
     * @param tenantId
     * @param request
     * @return
     */
    @RequestLine("POST /api/bravetroops/{tenantId}/taxware/v1/invoice-pool/bravetroops/invoice-all-elements")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    TaxInvoiceAllElementResponse invoiceAllElements(@Param("tenantId") String tenantId, @RequestBody TaxInvoiceAllElementRequest request);
}
