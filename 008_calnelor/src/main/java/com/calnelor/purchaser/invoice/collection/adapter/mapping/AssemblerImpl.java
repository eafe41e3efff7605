/*
 * Spring bean that implements Assembler by copying only the invoice code and invoice number from
 * the message into a new command. Every other message field is dropped.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping;

import com.calnelor.purchaser.invoice.collection.adapter.pl.ReceiveInvoiceMessage;
import com.calnelor.purchaser.invoice.collection.application.pl.ReceiveInvoiceCommand;

import org.springframework.stereotype.Component;

/**
 * (ReceiveInvoiceMessage)
 *
 */
@Component
public class AssemblerImpl implements Assembler {

    @Override
    public ReceiveInvoiceCommand mapping(ReceiveInvoiceMessage msg) {
        // A null message returns null, not an empty command, so callers must check the result.
        if ( msg == null ) {
            return null;
        }

        ReceiveInvoiceCommand receiveInvoiceCommand = new ReceiveInvoiceCommand();
        receiveInvoiceCommand.setInvoiceCode( msg.getInvoiceCode() );
        receiveInvoiceCommand.setInvoiceNo( msg.getInvoiceNo() );

        return receiveInvoiceCommand;
    }
}
