/*
 * Serializable Lombok data holder that pairs a taskFlag string with one nested invoice result,
 * whose fields are all plain Strings.
 */
package com.calnelor.purchaser.invoice.foundation.domain.auth;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NcpInvoiceHandleTypeResponseResult implements Serializable {

    private String taskFlag;

    private NcpInvoiceResult invoiceNcpResult;

    /**
     * The nested result gets only Lombok's no-args constructor, so callers fill its invoice
     * number, code, ncpType, handleType and handleTime through setters.
     */
    @Data
    public static class NcpInvoiceResult{
        private String invoiceNo;

        private String invoiceCode;

        private String ncpType;

        private String handleType;

        private String handleTime;
    }

}
