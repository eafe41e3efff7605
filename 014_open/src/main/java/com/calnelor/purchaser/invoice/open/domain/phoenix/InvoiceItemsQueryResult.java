/*
 * Carries one page of invoice lines in the phoenix shape: a total and the rows of that page, with
 * each row's money as BigDecimal. Nothing here ties total to the size of rows.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import java.util.Date;
import java.util.List;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 旧发票池格式的发票明细分页结果
 */
@Data
public class InvoiceItemsQueryResult {

    private Integer total;

    private List<OldPimInvoiceItem> rows;

    /**
     * 旧发票池格式的发票明细
     */
    @Data
    public static class OldPimInvoiceItem {

        private BigDecimal amountWithTax;

        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        private BigDecimal quantity;

        private BigDecimal unitPrice;

        private String taxRate;

        private String goodsTaxNo;

        private String invoiceCode;

        private String invoiceNo;

        /**
         * Create and update times are java.util.Date here, while the other line types keep times
         * as strings.
         */
        private Date createTime;

        private Date updateTime;

        private String goodsNoVer;

        private Long id;

        private String cargoCode;

        private String cargoName;

        private String itemSpec;

        private String quantityUnit;

        /**
         * taxRateType is an Integer here but a String in InvoiceItemDTO.
         */
        private Integer taxRateType;

        private String plateNumber;

        private String vehicleType;

        private String tollStartDate;

        private String tollEndDate;

        private String createUserName;

        private String updateUserName;

        private String taxPreFlag;

        private String taxPreContent;

        private BigDecimal taxDedunction;

        private Integer rowNum;

        /**
         * invoiceId is a Long, and the row also carries invoiceCode and invoiceNo as strings.
         */
        private Long invoiceId;

        private BigDecimal discountWithoutTax;

        private BigDecimal discountTax;

        private BigDecimal discountWithTax;

        private BigDecimal discountRate;

        private String taxItem;

        private String goodsErpNo;

        private String discountFlag;

        private Long priceMethod;

        /**
         * User ids are Long, beside the user name strings.
         */
        private Long createUserId;

        private Long updateUserId;
    }
}
