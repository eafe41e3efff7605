/*
 * MapStruct mapper contract that turns an incoming ReceiveInvoiceMessage into the application
 * layer's ReceiveInvoiceCommand.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping;

import com.calnelor.purchaser.invoice.collection.adapter.pl.ReceiveInvoiceMessage;
import com.calnelor.purchaser.invoice.collection.application.pl.ReceiveInvoiceCommand;

import org.mapstruct.Mapper;

/**
 * (ReceiveInvoiceMessage)
 */
@Mapper
public interface Assembler {

    /**
     * The shown implementation returns null for null input.
     */
    ReceiveInvoiceCommand mapping(ReceiveInvoiceMessage msg);
}
