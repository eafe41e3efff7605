/*
 * Outcome of an operation on one invoice, keyed by invoice number and code.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 单张发票的操作结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceOperateResult {
    private String invoiceNo;
    private String invoiceCode;
    private Boolean isSuccess;
    private String message;

    /**
     * Builds a failed outcome whose isSuccess is Boolean.FALSE, not null.
     */
    public static InvoiceOperateResult failure(String invoiceNo, String invoiceCode, String message) {
        return new InvoiceOperateResult(invoiceNo, invoiceCode, Boolean.FALSE, message);
    }
}
