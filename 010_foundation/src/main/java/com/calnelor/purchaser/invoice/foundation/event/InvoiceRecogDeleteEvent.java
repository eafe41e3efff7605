/*
 * Carries one deletion of invoice recognition results for a tenant: the deletion method, user,
 * remark and time, plus the affected invoices, each with its amounts, parties and recognition
 * records.
 */
package com.calnelor.purchaser.invoice.foundation.event;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Lombok makes the all-args constructor package-private, so code outside this package builds
 * instances through the builder.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
@Builder
public class InvoiceRecogDeleteEvent {

    private String tenantCode;

    /**
     * 删除识别方式
     */
    private String recogDeleteWay;

    private String recogDeleteUserName;

    private String recogDeleteRemark;

    private LocalDateTime recogDeleteTime;

    private List<Invoice> invoices;

    @Data
    public static class Invoice {
        private String invoiceNo;
        private String invoiceCode;
        private String invoiceType;
        private BigDecimal amountWithoutTax;
        private BigDecimal taxAmount;
        /**
         * Nothing here derives or checks this against the net and tax amounts.
         */
        private BigDecimal amountWithTax;
        private String purchaserName;
        private String purchaserTaxNo;
        private String sellerName;
        private String sellerTaxNo;
        private LocalDateTime paperDrewDate;

        /**
         * 全电号码
         */
        private String allElectricInvoiceNo;

        private Long orgId;

        private Long tenantId;
        /**
         * Set per invoice, independently of the event's own tenantCode.
         */
        private String tenantCode;

        private String recogUserName;

        private LocalDateTime recogTime;

        /**
         * 对应的订单号
         */
        private String bizOrderNo;

        /**
         * 识别信息
         */
        private List<InvoiceRecog> invoiceRecogList;
    }
}
