/*
 * Implements DataTranslator by copying six request fields onto a new InvoiceEntryLog, storing
 * customerNo as serialNo.
 */
package com.calnelor.purchaser.invoice.foundation.translator;

import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceEntryLog;

import org.springframework.stereotype.Component;

@Component
public class DataTranslatorImpl implements DataTranslator {

    @Override
    public InvoiceEntryLog convert(TaxInvoiceEntryRequest request) {
        // A null request yields null, not an empty log.
        if ( request == null ) {
            return null;
        }

        InvoiceEntryLog invoiceEntryLog = new InvoiceEntryLog();

        invoiceEntryLog.setSerialNo( request.getCustomerNo() );
        invoiceEntryLog.setInvoiceNo( request.getInvoiceNo() );
        invoiceEntryLog.setInvoiceCode( request.getInvoiceCode() );
        invoiceEntryLog.setEntryStatus( request.getEntryStatus() );
        invoiceEntryLog.setTaxNo( request.getTaxNo() );
        invoiceEntryLog.setDebug( request.getDebug() );

        return invoiceEntryLog;
    }
}
