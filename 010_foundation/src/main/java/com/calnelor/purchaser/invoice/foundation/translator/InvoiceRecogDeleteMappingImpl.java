/*
 * Implements InvoiceRecogDeleteMapping with plain field copies. toInvoiceRecogDeleteEvent builds
 * the event's Invoice from an InvoiceView, and toInvoiceRecogDelete builds the stored
 * InvoiceRecogDelete from that Invoice. Running both carries the invoice number, code and type,
 * the three amounts, buyer and seller names and tax numbers, drawing date, all-electric number,
 * org, tenant, recognition time and business order number from the view to the record. Both
 * methods return null for null input.
 */
package com.calnelor.purchaser.invoice.foundation.translator;

import com.calnelor.purchaser.invoice.foundation.event.InvoiceRecogDeleteEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecogDelete;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import org.springframework.stereotype.Component;

@Component
public class InvoiceRecogDeleteMappingImpl implements InvoiceRecogDeleteMapping {

    @Override
    public InvoiceRecogDeleteEvent.Invoice toInvoiceRecogDeleteEvent(InvoiceView invoiceView) {
        // A null view yields null, so callers building events must check for it before publishing.
        if ( invoiceView == null ) {
            return null;
        }

        // A new Invoice is built on each call, and the view is only read.
        InvoiceRecogDeleteEvent.Invoice invoice = new InvoiceRecogDeleteEvent.Invoice();

        invoice.setInvoiceNo( invoiceView.getInvoiceNo() );
        invoice.setInvoiceCode( invoiceView.getInvoiceCode() );
        invoice.setInvoiceType( invoiceView.getInvoiceType() );
        invoice.setAmountWithoutTax( invoiceView.getAmountWithoutTax() );
        invoice.setTaxAmount( invoiceView.getTaxAmount() );
        invoice.setAmountWithTax( invoiceView.getAmountWithTax() );
        invoice.setPurchaserName( invoiceView.getPurchaserName() );
        invoice.setPurchaserTaxNo( invoiceView.getPurchaserTaxNo() );
        invoice.setSellerName( invoiceView.getSellerName() );
        invoice.setSellerTaxNo( invoiceView.getSellerTaxNo() );
        invoice.setPaperDrewDate( invoiceView.getPaperDrewDate() );
        invoice.setAllElectricInvoiceNo( invoiceView.getAllElectricInvoiceNo() );
        invoice.setOrgId( invoiceView.getOrgId() );
        invoice.setTenantId( invoiceView.getTenantId() );
        invoice.setTenantCode( invoiceView.getTenantCode() );
        // The recognizer's user name is carried by the event; toInvoiceRecogDelete below does not
        // copy it into the record.
        invoice.setRecogUserName( invoiceView.getRecogUserName() );
        invoice.setRecogTime( invoiceView.getRecogTime() );
        invoice.setBizOrderNo( invoiceView.getBizOrderNo() );

        return invoice;
    }

    @Override
    public InvoiceRecogDelete toInvoiceRecogDelete(InvoiceRecogDeleteEvent.Invoice invoice) {
        // A null payload yields null, so there is no entity to save.
        if ( invoice == null ) {
            return null;
        }

        InvoiceRecogDelete invoiceRecogDelete = new InvoiceRecogDelete();

        invoiceRecogDelete.setInvoiceNo( invoice.getInvoiceNo() );
        invoiceRecogDelete.setInvoiceCode( invoice.getInvoiceCode() );
        invoiceRecogDelete.setInvoiceType( invoice.getInvoiceType() );
        invoiceRecogDelete.setAmountWithoutTax( invoice.getAmountWithoutTax() );
        invoiceRecogDelete.setTaxAmount( invoice.getTaxAmount() );
        invoiceRecogDelete.setAmountWithTax( invoice.getAmountWithTax() );
        invoiceRecogDelete.setPurchaserName( invoice.getPurchaserName() );
        invoiceRecogDelete.setPurchaserTaxNo( invoice.getPurchaserTaxNo() );
        invoiceRecogDelete.setSellerName( invoice.getSellerName() );
        invoiceRecogDelete.setSellerTaxNo( invoice.getSellerTaxNo() );
        invoiceRecogDelete.setPaperDrewDate( invoice.getPaperDrewDate() );
        invoiceRecogDelete.setAllElectricInvoiceNo( invoice.getAllElectricInvoiceNo() );
        invoiceRecogDelete.setOrgId( invoice.getOrgId() );
        invoiceRecogDelete.setTenantId( invoice.getTenantId() );
        invoiceRecogDelete.setTenantCode( invoice.getTenantCode() );
        invoiceRecogDelete.setRecogTime( invoice.getRecogTime() );
        invoiceRecogDelete.setBizOrderNo( invoice.getBizOrderNo() );

        return invoiceRecogDelete;
    }
}
