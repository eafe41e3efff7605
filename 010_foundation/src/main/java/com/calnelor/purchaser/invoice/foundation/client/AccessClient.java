/*
 * Declares a Feign client with one call that posts a LoginRequest as JSON and maps the JSON reply
 * to a LoginResponse.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.LoginRequest;
import com.calnelor.purchaser.invoice.foundation.domain.LoginResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.RequestLine;

public interface AccessClient extends ApiClient.Api {

    /**
     * The caller-name header is fixed here, so every login request carries the same app name.
     */
    @RequestLine("POST /api/client/login")
    @Headers({"Content-type: application/json", "Accept: application/json","X-Caller-AppName: purchaser-invoice-service"})
    LoginResponse login(LoginRequest request);
}
