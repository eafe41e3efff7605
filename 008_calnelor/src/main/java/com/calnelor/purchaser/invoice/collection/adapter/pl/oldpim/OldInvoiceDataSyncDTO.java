/*
 * Serializable bundle pairing one OldInvoiceMainDTO with a list of OldInvoiceItemDTO; Lombok
 * generates accessors and the builder used to assemble it.
 */
package com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@Builder
public class OldInvoiceDataSyncDTO implements Serializable {

    private OldInvoiceMainDTO invoiceMain;

    private List<OldInvoiceItemDTO> invoiceItems;
}
