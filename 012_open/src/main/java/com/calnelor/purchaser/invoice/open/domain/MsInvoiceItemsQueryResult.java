/*
 * One page of invoice items: the total and the rows. Unlike the other pages here, it calls its
 * list rows and carries no page number or size.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 中台发票明细分页结果
 */
@Data
public class MsInvoiceItemsQueryResult {

    private Integer total;

    private List<NewPoolInvoiceItem> rows;

    /**
     * 发票明细行
     */
    @Data
    public static class NewPoolInvoiceItem {

        private BigDecimal amountWithTax;

        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        private String taxRate;

        private String goodsTaxNo;

        /**
         * Each row repeats the invoice code and number, which the other item types do not carry.
         */
        private String invoiceCode;

        private String invoiceNo;

        private String goodsNoVer;

        private Long id;

        private String cargoCode;

        private String cargoName;

        private String itemSpec;

        private String quantityUnit;

        private String plateNumber;

        private String vehicleType;

        private String createUserName;

        private String updateUserName;

        private String taxPreFlag;

        private String taxPreContent;

        private BigDecimal taxDedunction;

        private Long invoiceItemAndInvoiceViewRelationId;

        private BigDecimal discountWithoutTax;

        private BigDecimal discountTax;

        private BigDecimal discountWithTax;

        private BigDecimal discountRate;

        private String taxItem;

        private String goodsErpNo;

        private String discountFlag;

        private Long priceMethod;

        private Long createUserId;

        private Long updateUserId;

        private String taxRateType;

        /**
         * rowNum is text here but Integer in the other item types, so copying between them needs a
         * conversion.
         */
        private String rowNum;

        /**
         * createTime and updateTime are text as sent; nothing here parses them.
         */
        private String createTime;

        private String updateTime;

        private String tollStartDate;

        private String tollEndDate;

        private BigDecimal unitPrice;

        private BigDecimal quantity;
    }
}
