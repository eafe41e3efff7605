/*
 * Declares a Feign client that queries a tenant's purchase business orders by condition and
 * returns a DataListV2 of BizOrderQueryDTO wrapped in StringCodeResponse.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.BizOrderQueryDTO;
import com.calnelor.purchaser.invoice.foundation.domain.DataListV2;
import com.calnelor.purchaser.invoice.foundation.domain.QueryBizOrderDTO;
import com.calnelor.purchaser.invoice.foundation.domain.StringCodeResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

public interface PurchaseBizOrderClient extends ApiClient.Api {

    /**
     * tenantCode goes into the path and the condition object is sent as the JSON body. The two
     * Boolean arguments are expanded into the includeDetails and includeRelatedInvoices query
     * values as true or false.
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/query-by-condition?includeDetails={includeDetails}&includeRelatedInvoices={includeRelatedInvoices}")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    StringCodeResponse<DataListV2<BizOrderQueryDTO>> queryByCondition(@Param("tenantCode") String tenantCode, @RequestBody QueryBizOrderDTO request, @Param("includeDetails") Boolean includeDetails,
                                                                      @Param("includeRelatedInvoices") Boolean includeRelatedInvoices);

}
