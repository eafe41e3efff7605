/*
 * One compliance finding for an invoice: a sequence number, its text and a coded exception type.
 */
package com.calnelor.purchaser.invoice.publish.application.model.phoenix;

import lombok.Data;

/**
 * 发票管理推送的发票合规性校验信息
 */
@Data
public class PimInvoiceComplianceBean {

    private Long id;

    private Integer seqNum;

    private String content;

    private Integer exceptionType;
}
