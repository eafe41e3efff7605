/*
 * Declares a Feign client with one call that posts a CoordinationRequest as JSON to the
 * coordination-and-rule-list endpoint and reads the reply inside the user-center response wrapper.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.CoordinationRequest;
import com.calnelor.purchaser.invoice.foundation.domain.UserCenterResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.RequestLine;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;

public interface CoordinationClient extends ApiClient.Api {

    /**
     * List elements are typed only as Object, so callers have to convert each entry themselves
     * before reading its fields.
     */
    @RequestLine("POST /api/ant-coop-center/ms/api/v1/coop-center/bsCoordination/getCoordinationAndRuleList")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    UserCenterResponse<List<Object>> getCoordination(@RequestBody CoordinationRequest request);

}
