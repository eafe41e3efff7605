package com.calnelor.purchaser.invoice.collection.application.pl;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;

import lombok.Data;

/**
 * 业务表
 */

@Data
public class InvoiceBusinessDto extends InvoiceBusiness {
}
