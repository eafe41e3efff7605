/*
 * Subclasses the invoice match entity without adding fields, giving it a separate DTO type.
 */
package com.calnelor.purchaser.invoice.collection.application.pl;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMatch;
import lombok.Data;

@Data
public class InvoiceMatchDto extends InvoiceMatch {



}
