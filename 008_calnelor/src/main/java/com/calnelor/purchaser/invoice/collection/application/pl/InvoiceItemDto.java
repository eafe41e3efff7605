package com.calnelor.purchaser.invoice.collection.application.pl;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;

import lombok.Data;

/**
 * 发票商品信息表实体
 */

@Data
public class InvoiceItemDto extends InvoiceItem {
}
