/*
 * Batch request that links and unlinks invoices for each business order, with the operator, the
 * operation time as text and user info. Each invoice is identified by its number and code.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

import java.util.List;

@Data
public class MsBizOrderUpdateRelatedInvoiceRequest {
    private List<BizOrderUpdateDTO> bizOrderUpdateDTOList;
    private String operator;
    private String operationTime;
    private UserInfo userInfo;

    @Data
    public static class BizOrderUpdateDTO {
        /**
         * 单据id
         */
        private String bizOrderNo;
        /**
         * 关联发票信息
         */
        private List<MsShortInvoiceDTO> relatedInvoices;
        /**
         * Invoices to unlink from this order.
         */
        private List<MsShortInvoiceDTO> disRelatedInvoices;
    }

    @Data
    public static class MsShortInvoiceDTO {
        private String invoiceNo;
        private String invoiceCode;
    }
}
