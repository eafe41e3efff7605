/*
 * Generic reply with a text code, a message and a typed result.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

/**
 * 返回体(字符串code): "1" is success.
 */
@Data
public class StringCodeResponse<T> {
    private String code;
    private String message;
    private T result;
}
