package com.calnelor.purchaser.invoice.collection.application.pl;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;

import lombok.Data;

/**
 * 认证表
 */

@Data
public class InvoiceAuthDto extends InvoiceAuth {
}
