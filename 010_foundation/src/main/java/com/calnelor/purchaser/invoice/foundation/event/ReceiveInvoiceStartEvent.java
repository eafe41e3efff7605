/*
 * Event raised when receiving an invoice starts, naming the tenant, invoice number and code, and
 * origin; it is built via SuperBuilder and read through getters.
 */
package com.calnelor.purchaser.invoice.foundation.event;

import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;

import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * 发票接收开始事件
 */
@Getter
@ToString
@SuperBuilder
public class ReceiveInvoiceStartEvent extends BaseEvent {
    private Long tenantId;
    private String invoiceNo;
    private String invoiceCode;
    /**
     * 发票来源
     */
    private InvoiceDataOriginEnum origin;
}
