package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

/**
 * 开放平台登录结果: code 1 is success, data the token.
 */
@Data
public class LoginResponse {
    private int code;
    private String message;
    private String data;
}
