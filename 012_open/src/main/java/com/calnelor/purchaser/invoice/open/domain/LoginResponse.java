package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

/**
 * 中台网关登录结果：code 为 1 时 data 为 token
 */
@Data
public class LoginResponse {

    private Integer code;

    private String message;

    private String data;
}
