package com.calnelor.purchaser.invoice.collection.application.pl;

import lombok.Data;

/**
 * 接收发票命令（由 ReceiveInvoiceMessage 转换）
 */
@Data
public class ReceiveInvoiceCommand {

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;
}
