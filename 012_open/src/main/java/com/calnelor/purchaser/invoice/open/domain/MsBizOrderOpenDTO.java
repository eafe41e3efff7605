/*
 * A business order as returned: seller and buyer data, order amounts split into with tax, without
 * tax and tax, and inner and outer discounts and prepayments. It also holds original-invoice
 * references, status fields, the detail lines and the related invoices. Each related invoice nests
 * its own recognition records, so one object carries the order, its lines, its invoices and their
 * recognitions.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import lombok.Data;

/**
 * 中台返回的业务单信息
 */
@Data
public class MsBizOrderOpenDTO {

    private String remark;

    private String bizOrderNo;

    private String customerBizOrderCategory;

    private String invoiceType;

    private String pricingMethod;

    private String sellerNo;

    private String sellerName;

    private String sellerTaxNo;

    private String sellerTel;

    private String sellerAddress;

    private String sellerBankName;

    private String sellerBankAccount;

    private String buyerNo;

    private String buyerName;

    private String buyerTaxNo;

    private String buyerTel;

    private String buyerAddress;

    private String buyerBankName;

    private String buyerBankAccount;

    /**
     * Order amounts are BigDecimal here, while MsBizOrderUploadDTO carries the same names as
     * strings, so moving data between the two needs a conversion.
     */
    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private BigDecimal outerDiscountWithTax;

    private BigDecimal outerDiscountWithoutTax;

    private BigDecimal innerDiscountWithTax;

    private BigDecimal innerDiscountWithoutTax;

    private BigDecimal outerPrepayAmountWithTax;

    private BigDecimal outerPrepayAmountWithoutTax;

    private BigDecimal innerPrepayAmountWithTax;

    private BigDecimal innerPrepayAmountWithoutTax;

    private String reviewer;

    private String payee;

    private String issuer;

    /**
     * The original-invoice references and the red letter number are strings, and so are the dates;
     * this class fixes no format for them.
     */
    private String originalInvoiceNo;

    private String originalInvoiceCode;

    private String originalDateIssued;

    private String originalInvoiceType;

    private String redLetterNumber;

    /**
     * A free-form map, where the upload side uses the fixed ExtendedAttrs class with ext1 to
     * ext25.
     */
    private Map<String, String> extendedAttrs;

    /**
     * The order's detail lines, each an MsBizOrderDetailOpenDTO.
     */
    private List<MsBizOrderDetailOpenDTO> details;

    private String taxInvoiceSource;

    private String cooperateFlag;

    /**
     * Invoices linked to the order, each a nested MsRelatedInvoiceOpenDTO.
     */
    private List<MsRelatedInvoiceOpenDTO> relatedInvoices;

    private Long bizOrderId;

    private String channel;

    private String accountType;

    private String source;

    /**
     * Seller and buyer ids are Long, alongside the string seller and buyer numbers above.
     */
    private Long sellerGroupId;

    private Long sellerId;

    private Long buyerGroupId;

    private Long buyerId;

    /**
     * Amounts already made against the order, split three ways like the order amounts.
     */
    private BigDecimal alreadyMakeAmountWithTax;

    private BigDecimal alreadyMakeAmountWithoutTax;

    private BigDecimal alreadyMakeAmountTaxAmount;

    private String modifyMark;

    /**
     * All status fields of the order are strings; this class defines no allowed codes for them.
     */
    private String issuedStatus;

    private String status;

    private String recognizeStatus;

    private String checkStatus;

    private String authStatus;

    private String createTime;

    private String createUser;

    private String updateTime;

    private String updateUser;

    private String waybillNumber;

    /**
     * Business attributes as a free-form string map, where the upload side uses the fixed
     * BusinessAttrs class.
     */
    private Map<String, String> businessAttrs;

    /**
     * 业务单关联的发票
     */
    @Data
    public static class MsRelatedInvoiceOpenDTO {

        private String remark;

        private String bizOrderNo;

        private String sellerName;

        private String sellerTaxNo;

        private String buyerName;

        private String buyerTaxNo;

        private BigDecimal amountWithTax;

        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        private String reviewer;

        private String payee;

        private String issuer;

        private String originalInvoiceNo;

        private String originalInvoiceCode;

        private Map<String, String> extendedAttrs;

        private String taxRate;

        /**
         * Each special addition is a string-to-string map with no fixed keys.
         */
        private List<Map<String, String>> specialAdditions;

        /**
         * An invoice is identified either by code plus number or by the all-electric number, the
         * same fields InvoiceCommonRepository chooses between.
         */
        private String invoiceCode;

        private String invoiceNo;

        private String allElectricInvoiceNo;

        private String dateIssued;

        private String checkCode;

        private String cipherText;

        private String machineCode;

        private String invoiceSource;

        /**
         * Recognition records of this invoice, each a nested MsInvoiceRecognitionOpenDTO.
         */
        private List<MsInvoiceRecognitionOpenDTO> recognitions;

        private String status;

        private String recognizeStatus;

        private String authStatus;

        private String createTime;

        private String createUser;

        private String updateTime;

        private String updateUser;

        private String auditStatus;

        /**
         * Invoice and image ids are Long, unlike the string numbers and codes above.
         */
        private Long id;

        private Long imageId;

        private String invoiceColor;

        private String invoiceKind;

        private String sellerAddressTel;

        private String sellerBankInfo;

        private String buyerAddressTel;

        private String buyerBankInfo;

        private String specialType;

        private String saleListFileFlag;

        private String verifyStatus;

        private String verifyTime;

        private String verifyUserName;

        /**
         * The verify count is a Long, while the verify status and time are strings.
         */
        private Long verifyNumber;

        private String verifyRemark;

        private String authStyle;

        private String authUse;

        private String authRemark;

        /**
         * Money fields of the related invoice, such as this one and turnOutAmount, are BigDecimal.
         */
        private BigDecimal effectiveTaxAmount;

        private String noAuthReason;

        private String authTaxPeriod;

        private String elConfirmDate;

        private String invoiceStyleType;

        private String elSyncTime;

        private String elSyncFlag;

        private String matchStatus;

        private BigDecimal matchAmount;

        private String retreatStatus;

        private String retreatRemark;

        private String complianceStatus;

        private String signForStatus;

        private String signForTime;

        /**
         * The only Integer field of the related invoice; its other statuses are strings.
         */
        private Integer chargeUpStatus;

        private String chargeUpPeriod;

        private String chargeUpNo;

        private String paymentDate;

        private String turnOutStatus;

        private BigDecimal turnOutAmount;

        private String turnOutPeriod;

        private String auditName;

        private String auditTime;

        private String turnOutType;

        private String agentIssuedFlag;

        private String agentIssuedName;

        private String agentIssuedTaxNo;

        private String entryStatus;

        /**
         * 关联发票的识别记录
         */
        @Data
        public static class MsInvoiceRecognitionOpenDTO {

            /**
             * Every recognition field is a string, including the time and the image URL.
             */
            private String recognizeStatus;

            private String invoiceImageUrl;

            private String invoiceSheet;

            private String recognizeUserName;

            private String recognizeTime;

            private String fileType;

            private String fileSuffix;

            private String fileOrigin;
        }
    }
}
