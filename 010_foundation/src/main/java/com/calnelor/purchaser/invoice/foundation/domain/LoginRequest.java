/*
 * Client id and secret posted to the open platform to obtain a token.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 开放平台登录请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LoginRequest {
    private String clientId;
    private String secret;
}
