/*
 * Generic reply of the special invoice service, with setters that chain by returning this.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 特殊发票服务返回体
 */
@Data
@Accessors(chain = true)
public class UltramanSpecialInvoiceResponse<T> {
    private String code;
    private String message;
    private T result;
}
