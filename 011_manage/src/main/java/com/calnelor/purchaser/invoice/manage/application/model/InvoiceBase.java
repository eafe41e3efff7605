/*
 * Builder-built record of an invoice's main id with its number and code.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class InvoiceBase {
    private Long invoiceMainId;
    private String invoiceNo;
    private String invoiceCode;

}
