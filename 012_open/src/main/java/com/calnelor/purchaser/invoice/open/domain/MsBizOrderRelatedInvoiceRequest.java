/*
 * Links one business order number to a list of related invoices, along with the user's info.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MsBizOrderRelatedInvoiceRequest {
    private String bizOrderNo;
    /**
     * No constraint is declared, so this list may be null or empty.
     */
    private List<MsRelatedInvoiceDTO> relatedInvoices;
    private UserInfo userInfo;
}
