package com.calnelor.purchaser.invoice.collection.application.pl;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;

import lombok.Data;

/**
 * 查验表
 */

@Data
public class InvoiceVerifyDto extends InvoiceVerify {
}
