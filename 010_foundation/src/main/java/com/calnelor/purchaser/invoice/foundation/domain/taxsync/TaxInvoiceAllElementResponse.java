/*
 * Reply to a face-element pull, carrying only a code and a message.
 */
package com.calnelor.purchaser.invoice.foundation.domain.taxsync;

import lombok.Data;

/**
 * 发票票面要素
 */
@Data
public class TaxInvoiceAllElementResponse {
    private String code;
    private String message;
}
