/*
 * Carries one page of invoice records in the phoenix shape, a total plus rows, with each row's
 * amounts, tax amount and rate held as strings rather than numbers.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import java.util.List;
import lombok.Data;

/**
 * 旧发票池格式的发票分页结果
 */
@Data
public class PhoenixInvoiceQueryResult {

    private Integer total;

    private List<OldPimInvoiceMainDTO> rows;

    /**
     * 旧发票池格式的发票主信息
     */
    @Data
    public static class OldPimInvoiceMainDTO {

        private String invoiceType;

        private String sellerName;

        private String sellerTaxNo;

        /**
         * Amounts are strings here, so turning them into BigDecimal for the other invoice types
         * needs a parse that throws NumberFormatException on text that is not a number.
         */
        private String amountWithTax;

        private String amountWithoutTax;

        private String taxAmount;

        private String taxRate;

        private String invoiceCode;

        private String invoiceNo;

        /**
         * status and authStatus are Integers here, while OutputPurchaseInvoice keeps them as
         * strings.
         */
        private Integer status;

        private Integer authStatus;

        /**
         * Only ext1 to ext25 exist here, ten fewer than in ExtendedAttrs.
         */
        private String ext1;

        private String ext2;

        private String ext3;

        private String ext4;

        private String ext5;

        private String ext6;

        private String ext7;

        private String ext8;

        private String ext9;

        private String ext10;

        private String ext11;

        private String ext12;

        private String ext13;

        private String ext14;

        private String ext15;

        private String ext16;

        private String ext17;

        private String ext18;

        private String ext19;

        private String ext20;

        private String ext21;

        private String ext22;

        private String ext23;

        private String ext24;

        private String ext25;

        private String effectiveTaxAmount;

        private String authTaxPeriod;

        private Integer chargeUpStatus;

        private String chargeUpPeriod;

        /**
         * paperDrewDate is a plain string; the withholding voucher checks in ConditionUtilTest
         * query a field of the same name.
         */
        private String paperDrewDate;

        private String purchaserTaxNo;

        private String purchaserName;

        private String authBussiDate;

        private Long invoiceId;

        private Integer veriStatus;

        private String reportNo;
    }
}
