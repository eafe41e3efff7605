package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

/**
 * 入账结果回调内容 (the callback form of TaxInvoiceEntryResultResponse, with static nested types so
 * it can be read from the message JSON)
 */
@Data
public class TaxInvoiceEntryResult {
    private String taskId;
    private String customerNo;
    private String code;
    private String message;
    private Result result;

    @Data
    public static class Result {
        private Boolean taskFlag;
        private InvoiceEntryResult invoiceEntryResult;
    }

    @Data
    public static class InvoiceEntryResult {
        private String invoiceNo;
        private String invoiceCode;
        private String entryStatus;
        /**
         * yyyy-MM-dd HH:mm:ss
         */
        private String entryTime;
        private String customsPaymentNo;
    }
}
