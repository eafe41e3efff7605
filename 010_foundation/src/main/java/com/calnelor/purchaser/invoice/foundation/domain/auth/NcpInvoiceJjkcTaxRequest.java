/*
 * Serializable Lombok request bean of Strings that names an invoice by tax number, code and
 * number, with isCheck, authUse and amount.
 */
package com.calnelor.purchaser.invoice.foundation.domain.auth;

import java.io.Serializable;
import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class NcpInvoiceJjkcTaxRequest implements Serializable {

    private String taxNo;

    private String invoiceCode;

    private String invoiceNo;

    /**
     * Every new instance starts with bb set to "4"; a setter can replace it.
     */
    private String bb = "4";

    private String customerNo;

    private String debug;

    private String isCheck;

    private String authUse;

    private String amount;

}
