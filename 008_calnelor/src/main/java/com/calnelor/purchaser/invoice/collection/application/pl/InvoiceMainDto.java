package com.calnelor.purchaser.invoice.collection.application.pl;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;

import lombok.Data;

/**
 * 发票主表
 */

@Data
public class InvoiceMainDto extends InvoiceMain {
}
