/*
 * Event raised when an invoice has been received, carrying the tenant, invoice number and code,
 * origin, buyer and elapsed time; it is built through SuperBuilder and exposes getters only.
 */
package com.calnelor.purchaser.invoice.foundation.event;

import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;

import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * 发票接收完成事件
 */
@Getter
@ToString
@SuperBuilder
public class ReceiveInvoiceCompletedEvent extends BaseEvent {
    private Long tenantId;
    private String tenantCode;
    private String tenantName;
    private String invoiceNo;
    private String invoiceCode;
    /**
     * 发票来源
     */
    private InvoiceDataOriginEnum origin;
    /**
     * 查验任务(查验得来的发票才有)
     */
    private InvoiceVerifyTask invoiceVerifyTask;
    /**
     * Buyer name and tax number of the received invoice.
     */
    private String purchaserName;
    private String purchaserTaxNo;
    /**
     * 接收耗时(毫秒)
     */
    private long interval;
}
