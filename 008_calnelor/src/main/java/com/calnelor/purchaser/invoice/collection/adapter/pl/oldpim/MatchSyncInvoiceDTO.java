/*
 * Serializable holder for an invoice's code, number, id and tenant id; Lombok generates accessors,
 * equals/hashCode and a builder.
 */
package com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@Builder
public class MatchSyncInvoiceDTO implements Serializable {

    private String invoiceCode;

    private String invoiceNo;

    private Long invoiceId;

    private Long tenantId;
}
