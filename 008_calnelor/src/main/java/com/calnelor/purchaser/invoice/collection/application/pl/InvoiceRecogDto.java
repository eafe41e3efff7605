package com.calnelor.purchaser.invoice.collection.application.pl;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;

import lombok.Data;

/**
 * 识别表
 */

@Data
public class InvoiceRecogDto extends InvoiceRecog {
}
