package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.domain.LoginRequest;
import com.calnelor.purchaser.invoice.open.domain.LoginResponse;

import feign.Headers;
import feign.RequestLine;

/**
 * @Description: 授权服务
 */
public interface AccessClient extends ApiClient.Api {


    /**
     * 登录
     */
    @RequestLine("POST /api/client/login")
    @Headers({"Content-type: application/json", "Accept: application/json", "X-Caller-AppName: purchaser-invoice-open-service"})
    LoginResponse login(LoginRequest loginRequest);

}
