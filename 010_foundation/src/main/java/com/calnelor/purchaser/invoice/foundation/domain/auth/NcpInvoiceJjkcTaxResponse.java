/*
 * Serializable Lombok response holder that pairs a taskFlag string with one nested result, which
 * the no-args constructor leaves null.
 */
package com.calnelor.purchaser.invoice.foundation.domain.auth;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NcpInvoiceJjkcTaxResponse implements Serializable {

    private String taskFlag;

    private NcpInvoiceJjkcResult invoiceResult;

    /**
     * Its invoiceNo, invoiceCode, isCheck, amount and authUse use the same field names as
     * NcpInvoiceJjkcTaxRequest, and all of them are plain Strings.
     */
    @Data
    public static class NcpInvoiceJjkcResult{
        private String invoiceNo;

        private String invoiceCode;

        private String isCheck;

        private String amount;

        private String authUse;

    }

}
