/*
 * Generic reply wrapper for the old invoice pool, holding an integer code, a message and a typed
 * result.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 旧发票池接口返回：code 为 1 表示成功，0 表示失败
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PhoenixResponse<T> {

    private Integer code;

    private String message;

    private T result;

    public static <T> PhoenixResponse<T> success(final String message) {
        // The factories rely on the all-args constructor's field order of code, message, result,
        // so reordering the fields would swap their arguments.
        return new PhoenixResponse<>(1, message, null);
    }

    public static <T> PhoenixResponse<T> fail(final String message) {
        return new PhoenixResponse<>(0, message, null);
    }

    public static <T> PhoenixResponse<T> from(final Integer code, final String message, final T result) {
        return new PhoenixResponse<>(code, message, result);
    }
}
