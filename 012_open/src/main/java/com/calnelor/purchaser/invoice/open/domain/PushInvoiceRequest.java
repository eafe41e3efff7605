/*
 * Identifies one invoice by tenant code, invoice number and invoice code.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

/**
 * 重新推送发票请求
 */
@Data
public class PushInvoiceRequest {

    private String tenantCode;

    private String invoiceNo;

    private String invoiceCode;
}
