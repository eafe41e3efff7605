/*
 * Declares a Feign client that sends messages to a tenant's inbox service by posting a
 * MessageMiddleRequest as JSON.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.MessageMiddleRequest;
import com.calnelor.purchaser.invoice.foundation.domain.MessageMiddleResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

public interface MiddleMessageClient extends ApiClient.Api {

    /**
     * tenantId fills the path and appId fills the query string. Both are Long values that Feign
     * expands as text, and the fixed caller-name header names the sending app.
     */
    @RequestLine("POST api/{tenantId}/message/v1/mkm/inbox?appId={appId}")
    @Headers({"Content-type: application/json", "Accept: application/json","X-Caller-AppName: purchaser-invoice-service"})
    MessageMiddleResponse sendMessages(@Param("tenantId") Long tenantId, @Param("appId") Long appId, @RequestBody MessageMiddleRequest request);

}
