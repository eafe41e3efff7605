/*
 * Serializable, unvalidated request naming an invoice by tenant code, number and code.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class PushInvoiceRequest implements Serializable {

    private String tenantCode;

    private String invoiceNo;

    private String invoiceCode;

}
