/*
 * Groups an invoice view with its recognition records, line items and special addition contents
 * into one result, with Lombok generating accessors and a builder.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.SpecialAdditionContent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The all-args constructor is package-private, so code outside this package creates instances
 * through builder().
 */
@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class OutputPurchaseInvoice {
    private InvoiceView invoiceView;
    private List<InvoiceRecog> recogList;
    private List<InvoiceItem> invoiceItemList;
    private List<SpecialAdditionContent> specialAdditionContents;

}
