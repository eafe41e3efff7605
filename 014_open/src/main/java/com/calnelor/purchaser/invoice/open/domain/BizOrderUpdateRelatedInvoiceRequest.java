/*
 * Carries, for each business order, the invoices to link and the invoices to unlink, each
 * identified by number and code, along with the operator and operation time. No field carries a
 * validation constraint.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.Data;

@Data
public class BizOrderUpdateRelatedInvoiceRequest {

    private List<BizOrderUpdateDTO> bizOrderUpdateData;
    private String operator;
    /**
     * Held as a plain string, so its format is not checked here.
     */
    private String operationTime;

    @Data
    public static class BizOrderUpdateDTO {
        private String bizOrderNo;
        private List<MsShortInvoiceDTO> relatedInvoices;
        private List<MsShortInvoiceDTO> disRelatedInvoices;
    }

    @Data
    public static class MsShortInvoiceDTO {
        private String invoiceNo;
        private String invoiceCode;
    }
}
