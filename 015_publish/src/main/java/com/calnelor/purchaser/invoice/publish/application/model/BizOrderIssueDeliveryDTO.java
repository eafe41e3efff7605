/*
 * Pairs one business order, typed as the nested BizOrderDTO of BizOrderAndInvoicePublishActionDTO,
 * with a short form of its invoices. Lombok generates accessors and constructors.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BizOrderIssueDeliveryDTO implements Serializable {

    private BizOrderAndInvoicePublishActionDTO.BizOrderDTO bizOrderDTO;
    private List<ShortInvoice> invoiceList;

    /**
     * Keeps only the three invoice identifiers; the list may hold any number of them.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ShortInvoice implements Serializable {

        private String invoiceNo;
        private String invoiceCode;
        private String allElectricInvoiceNo;
    }
}
