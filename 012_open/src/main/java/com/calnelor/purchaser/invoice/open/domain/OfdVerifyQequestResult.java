/*
 * Holds an OFD verification result: tax response code and message, task id, invoice number and
 * code.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

@Data
public class OfdVerifyQequestResult {
    private String taxResponseCode;
    private String taxResponseMsg;
    private String taskId;
    private String invoiceNo;
    private String invoiceCode;
}
