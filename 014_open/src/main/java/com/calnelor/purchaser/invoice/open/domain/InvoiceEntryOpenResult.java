/*
 * Holds the invoice entry result for the open API, a task flag plus one nested entry record;
 * outside the package it is built through the Lombok builder, since the all-args constructor is
 * package-private.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 发票入账信息
 *
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Schema(description = "发票入账结果")
public class InvoiceEntryOpenResult {
    private Boolean taskFlag;
    private EntryResult invoiceEntryResult;

    /**
     * As a non-static inner class, each EntryResult must be created through an enclosing
     * InvoiceEntryOpenResult instance.
     */
    @Data
    public class EntryResult{
        private String invoiceNo;
        private String invoiceCode;
        private String entryStatus;
        private String entryTime;
        private String customsPaymentNo;
    }

}
