/*
 * Generic reply of the tax-ware auth service, holding a text code, a message and a typed result.
 */
package com.calnelor.purchaser.invoice.foundation.domain.auth;

import java.io.Serializable;

import lombok.Data;

/**
 * 税件认证服务返回体
 */
@Data
public class AuthResponse<T> implements Serializable {

    private String code;

    private String message;

    private T result;
}
