/*
 * Verification result of one tax task. The outer type carries the task id, code and message.
 * TaxVerifyResult adds the check status, red-flush flag and image link, and it nests one
 * InvoiceMain for the invoice face (parties, amounts, flags and download links) and a list of
 * InvoiceItem rows. All amounts, rates and dates are text, so readers must parse them.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Data;

/**
 * 验真结果
 */
@Data
public class TaxVerifyResultDTO {
    private String taskId;
    private String code;
    private String message;
    private TaxVerifyResult result;

    /**
     * The verification payload proper; invoiceType appears both here and in InvoiceMain.
     */
    @Data
    public static class TaxVerifyResult {
        private String invoiceType;
        /**
         * 查验状态(发票状态)
         */
        private String checkStatus;
        /**
         * 查验红冲标识
         */
        private String checkRedFlag;
        /**
         * 发票图片地址
         */
        private String imageUrl;
        private InvoiceMain invoiceMain;
        private List<InvoiceItem> invoiceDetails;
    }

    /**
     * Face of the verified invoice, with number and code, issue date, check and machine codes, the
     * three totals, buyer and seller details, remark and flags.
     */
    @Data
    public static class InvoiceMain {
        private String invoiceType;
        private String invoiceNo;
        private String invoiceCode;
        /**
         * yyyyMMdd
         */
        private String paperDrewDate;
        private String checkCode;
        private String machineCode;
        private String amountWithoutTax;
        private String taxAmount;
        private String amountWithTax;
        private String purchaserName;
        private String purchaserTaxNo;
        private String purchaserAddrTel;
        private String purchaserBankInfo;
        private String sellerName;
        private String sellerTaxNo;
        private String sellerAddrTel;
        private String sellerBankInfo;
        private String remark;
        /**
         * 地区编码/名称
         */
        private String dqCode;
        private String dqName;
        /**
         * 销货清单标识
         */
        private String goodsListFlag;
        /**
         * 特殊票种(成品油等)
         */
        private String cpyStatus;
        /**
         * 发票状态
         */
        private String status;
        /**
         * 红冲标识
         */
        private String redFlag;
        private String ofdImageUrl;
        private String ofdDownloadUrl;
        private String pdfDownloadUrl;
        private String xmlDownloadUrl;
    }

    /**
     * One goods row of the verified invoice, with rowNum and every figure kept as text.
     */
    @Data
    public static class InvoiceItem {
        private String rowNum;
        private String cargoName;
        private String itemSpec;
        private String quantityUnit;
        private String quantity;
        private String unitPrice;
        private String amountWithoutTax;
        private String taxRate;
        private String taxAmount;
        private String amountWithTax;
        private String goodsTaxNo;
        /**
         * 零税率标识
         */
        private String zeroTax;
    }
}
