/*
 * Generic reply envelope whose static factories turn an integer status into the text code field,
 * so OK becomes "1" and Fail "-1", and carry a message and an optional typed result.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 通用返回体: code "1" is success, "-1" failure, "2" a case the caller must confirm first.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommonResponse<T> {

    public static final Integer OK = 1;

    public static final Integer Fail = -1;

    /**
     * 需要调用方确认后再次提交
     */
    public static final Integer SPECIAL = 2;

    private String code;

    private String message;

    private T result;

    /**
     * Every factory ends here, and String.valueOf turns a null code into the text "null".
     */
    public static <T> CommonResponse<T> from(Integer code, String message, T result) {
        return new CommonResponse<>(String.valueOf(code), message, result);
    }

    public static <T> CommonResponse<T> ok(String message) {
        return from(OK, message, null);
    }

    public static <T> CommonResponse<T> ok(String message, T result) {
        return from(OK, message, result);
    }

    public static <T> CommonResponse<T> failed(String message) {
        return from(Fail, message, null);
    }

    /**
     * Unlike failed, this keeps a result alongside the failure message.
     */
    public static <T> CommonResponse<T> fail(String message, T result) {
        return from(Fail, message, result);
    }
}
