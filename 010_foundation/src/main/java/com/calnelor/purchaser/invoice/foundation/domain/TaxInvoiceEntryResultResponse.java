/*
 * Holds the reply to an invoice entry task: task and customer identifiers, a code and message, and
 * a nested result whose entry record gives invoice number, code, entry status and time.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TaxInvoiceEntryResultResponse {
    private String taskId;
    private String customerNo;
    private String code;
    private String message;
    private TaxInvoiceEntryResult result;

    @Data
    @Accessors(chain = true)
    public class TaxInvoiceEntryResult {
        private Boolean taskFlag;
        private EntryResult invoiceEntryResult;
    }

    @Data
    @Accessors(chain = true)
    public class EntryResult {
        private String invoiceNo;
        private String invoiceCode;
        private String entryStatus;
        private String entryTime;
        private String customsPaymentNo;
    }
}
