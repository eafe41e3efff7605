/*
 * Pairs an invoice number and code with a task id, all as strings.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

/**
 * OFD 验真提交结果
 */
@Data
public class OfdVerifyQequestResultDTO {

    private String invoiceNo;

    private String invoiceCode;

    private String taskId;
}
