/*
 * Reply wrapper for the old invoice pool's verify call, carrying code, message, typed result and
 * the verify task number.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 旧发票池验真接口返回：code 为 1 表示成功，taskId 为验真任务号
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PhoenixVerifyInvoiceResponse<T> {

    private Integer code;

    private String message;

    private T result;

    private String taskId;

    /**
     * result 可能来自未带泛型的中台返回，按调用方声明的类型返回
     */
    @SuppressWarnings("unchecked")
    public static <T> PhoenixVerifyInvoiceResponse<T> success(final String message, final Object result, final String taskId) {
        // The cast is erased at compile time, so nothing is checked here; a result of the wrong
        // type only fails with ClassCastException where a caller reads it as T.
        return new PhoenixVerifyInvoiceResponse<>(1, message, (T) result, taskId);
    }

    public static <T> PhoenixVerifyInvoiceResponse<T> fail(final String message) {
        // fail leaves both result and taskId null.
        return new PhoenixVerifyInvoiceResponse<>(0, message, null, null);
    }

    public static <T> PhoenixVerifyInvoiceResponse<T> from(final Integer code, final String message, final T result, final String taskId) {
        return new PhoenixVerifyInvoiceResponse<>(code, message, result, taskId);
    }
}
