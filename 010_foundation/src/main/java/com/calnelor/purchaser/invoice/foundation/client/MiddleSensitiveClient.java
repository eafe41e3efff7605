/*
 * Declares a Feign client for a tenant's sensitive-word search. It offers a single keyword lookup
 * and a batch lookup, both posted as JSON with appId fixed in the query string.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.GetBatchSenseWordRequest;
import com.calnelor.purchaser.invoice.foundation.domain.GetBatchSenseWordResponse;
import com.calnelor.purchaser.invoice.foundation.domain.GetSensitiveByKeyWordRequest;
import com.calnelor.purchaser.invoice.foundation.domain.SensitiveInfo;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;
import com.calnelor.xplatframework.model.Response;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;

public interface MiddleSensitiveClient extends ApiClient.Api {

    /**
     * The single lookup returns the generic platform Response wrapper around a list of
     * SensitiveInfo, not a dedicated response class, so callers unwrap it the platform way.
     */
    @RequestLine("POST /api/{tenantId}/risk/v1/sensitives/search?appId=20")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    Response<List<SensitiveInfo>> getSenWordListByKeyWord(@Param("tenantId") String tenantId, @RequestBody GetSensitiveByKeyWordRequest request);

    /**
     * The batch variant posts to the searchBatch path and maps its reply to its own response class
     * instead of the generic wrapper.
     */
    @RequestLine("POST /api/{tenantId}/risk/v1/sensitives/searchBatch?appId=20")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    GetBatchSenseWordResponse batchGetSenWordList(@Param("tenantId") String tenantId, @RequestBody GetBatchSenseWordRequest request);



}
