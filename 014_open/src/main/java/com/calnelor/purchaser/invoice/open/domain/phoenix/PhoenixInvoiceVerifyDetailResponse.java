/*
 * Holds one invoice check result from the old invoice pool: a main record with header, parties,
 * totals and check status, plus a list of line items. The outer class gets a builder and both
 * constructors from Lombok. The two nested classes carry only @Data, so they are built with the
 * default constructor and filled through setters. Amounts, rates, quantities and dates are all
 * kept as text, so any parsing and scale come from the code that reads them.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 旧发票池格式的查验结果：发票主信息和明细
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PhoenixInvoiceVerifyDetailResponse {

    private VerifyInvoiceMain invoiceMain;

    /**
     * Null unless set through the builder, constructor or setter, because the builder declares no
     * default list.
     */
    private List<VerifyInvoiceDetail> invoiceDetails;

    /**
     * 查验发票明细
     */
    @Data
    public static class VerifyInvoiceDetail {

        private String amountWithTax;

        private String amountWithoutTax;

        private String taxAmount;

        private String quantity;

        private String unitPrice;

        private String taxRate;

        private String goodsTaxNo;

        private String goodsNoVer;

        private String cargoCode;

        private String cargoName;

        private String itemSpec;

        private String quantityUnit;

        /**
         * taxRateType is a number while taxRate beside it is text; the two are set separately and
         * nothing here checks that they agree.
         */
        private Integer taxRateType;

        private String plateNumber;

        private String vehicleType;

        private String tollStartDate;

        private String tollEndDate;

        private Integer shortTaxcodeStatus;
    }

    /**
     * 查验发票主信息
     */
    @Data
    public static class VerifyInvoiceMain {

        private String remark;

        private String invoiceType;

        private String sellerName;

        private String sellerTaxNo;

        private String sellerTel;

        private String sellerAddress;

        private String sellerBankName;

        private String sellerBankAccount;

        private String amountWithTax;

        private String amountWithoutTax;

        private String taxAmount;

        private String taxRate;

        private String invoiceCode;

        private String invoiceNo;

        private String checkCode;

        private String cipherText;

        private String machineCode;

        private String sellerId;

        private Integer status;

        private Integer verifyStatus;

        private String verifyRemark;

        private String paperDrewDate;

        private String checkTime;

        private String checkNumber;

        private String purchaserId;

        private String saleListFlag;

        private String provinceName;

        private Integer provinceCode;

        /**
         * The combined address-and-phone text sits beside sellerAddress and sellerTel, and each is
         * set on its own, so a reader cannot assume one is derived from the others; the same holds
         * for the combined bank text below.
         */
        private String sellerAddrTel;

        private String sellerBankNameAccount;

        private String purchaserTaxNo;

        private String purchaserName;

        private String purchaserAddress;

        private String purchaserTel;

        private String purchaserAddrTel;

        private String purchaserBankName;

        private String purchaserBankAccount;

        private String purchaserBankNameAccount;

        private Integer specialInvoiceFlag;

        private String cashierName;

        private String checkerName;

        private String invoicerName;

        private Integer verifyStatusDetail;

        private String receivingClerk;
    }
}
