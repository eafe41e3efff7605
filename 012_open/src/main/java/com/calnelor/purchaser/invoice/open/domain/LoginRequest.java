/*
 * Client id and secret sent to log in to the gateway.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 中台网关登录请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LoginRequest {

    private String clientId;

    private String secret;
}
