/*
 * Declares a Feign client that searches a tenant's blacklist by keyword, posting a
 * BlackByKeyWordRequest as JSON and reading a BlackListResponse.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.BlackByKeyWordRequest;
import com.calnelor.purchaser.invoice.foundation.domain.BlackListResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

public interface MiddleBlackClient extends ApiClient.Api {

    /**
     * The tenant fills the path segment, appId is fixed in the query string, and the request
     * object is sent as the JSON body.
     */
    @RequestLine("POST /api/{tenantId}/risk/v1/black/query-keyword?appId=20")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    BlackListResponse getBlackListByKeyWord(@Param("tenantId") String tenantId, @RequestBody BlackByKeyWordRequest request);

}
