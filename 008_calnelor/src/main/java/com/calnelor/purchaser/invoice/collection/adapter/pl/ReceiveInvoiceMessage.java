package com.calnelor.purchaser.invoice.collection.adapter.pl;

import java.io.Serializable;
import lombok.Data;

/**
 * 接收发票消息（发票代码、号码）
 */
@Data
public class ReceiveInvoiceMessage implements Serializable {

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;
}
