/*
 * Builds every open-interface answer through static factories that fix the code, message and
 * result.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 开放接口统一返回：code 为 "1" 表示成功，其余为失败码
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Response<T> {

    public static final String OK = "1";

    /**
     * Apart from OK and Fail, failed(IErrorCode) and from can still give other codes, so success
     * checks should compare with OK.
     */
    public static final String Fail = "0";

    private String code;

    private String message;

    private T result;

    public static <T> Response<T> ok() {
        return new Response<>(OK, "成功", null);
    }

    public static <T> Response<T> ok(final String message, final T result) {
        return new Response<>(OK, message, result);
    }

    public static <T> Response<T> failed(final String message) {
        return new Response<>(Fail, message, null);
    }

    public static <T> Response<T> failed(final String message, final T result) {
        return new Response<>(Fail, message, result);
    }

    /**
     * Both code and message come from the error code object, and the result is always null.
     */
    public static <T> Response<T> failed(final IErrorCode errorCode) {
        return new Response<>(errorCode.getCode(), errorCode.getMessage(), null);
    }

    /**
     * Passes any code through as given: a downstream -1 stays -1 rather than becoming Fail.
     */
    public static <T> Response<T> from(final String code, final String message, final T result) {
        return new Response<>(code, message, result);
    }
}
