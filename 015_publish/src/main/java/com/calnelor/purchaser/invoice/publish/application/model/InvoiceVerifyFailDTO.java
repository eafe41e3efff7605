/*
 * Pairs an invoice's main data with its failed verification result.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InvoiceVerifyFailDTO implements Serializable {
    private InvoiceMainPublishDTO invoiceMain;
    private InvoiceVerifyPublishDTO invoiceVerify;
}
