/*
 * Declares two MapStruct conversions, registered as a Spring bean, that form a chain: InvoiceView
 * to the invoice payload of an InvoiceRecogDeleteEvent, and that payload to an InvoiceRecogDelete
 * entity.
 */
package com.calnelor.purchaser.invoice.foundation.translator;

import com.calnelor.purchaser.invoice.foundation.event.InvoiceRecogDeleteEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecogDelete;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface InvoiceRecogDeleteMapping {

    InvoiceRecogDeleteEvent.Invoice toInvoiceRecogDeleteEvent(InvoiceView invoiceView);

    InvoiceRecogDelete toInvoiceRecogDelete(InvoiceRecogDeleteEvent.Invoice invoice);
}
