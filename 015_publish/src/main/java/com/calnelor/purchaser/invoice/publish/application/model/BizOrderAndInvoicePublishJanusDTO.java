/*
 * Carries one business order and its linked invoices to Janus as a serializable tree. The outer
 * class holds the order's buyer, seller, amounts, discounts and status, with a list of related
 * invoices under it and each invoice's recognition records under that. Every scalar is a String
 * and both attribute maps hold text values, so numbers and times must be formatted before they are
 * set. Lombok @Data supplies getters, setters and an equals/hashCode over all fields, lists
 * included.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 业务单-发票关联推送给Janus的业务单数据（金额、时间均以文本发送）
 */
@Data
public class BizOrderAndInvoicePublishJanusDTO implements Serializable {

    /**
     * Each related invoice carries its own bizOrderNo, and nothing here keeps it equal to this
     * order's bizOrderNo.
     */
    private String bizOrderId;
    private String customerBizOrderCategory;
    private String source;
    private String pricingMethod;
    private String buyerNo;
    private String buyerName;
    private String buyerTaxNo;
    private String buyerTel;
    private String buyerAddress;
    private String buyerBankAccount;
    private String buyerBankName;
    private String buyerTenantId;
    private String buyerTenantCode;
    private String buyerId;
    private String issuedStatus;
    private String outerDiscountWithTax;
    private String outerDiscountWithoutTax;
    private String outerPrepayAmountWithTax;
    private String outerPrepayAmountWithoutTax;
    private String originalInvoiceNo;
    private String originalInvoiceCode;
    private String originalInvoiceType;
    private String originalDateIssued;
    private String redLetterNumber;
    /**
     * Both attribute maps take text values only, so any number or date put in them must already be
     * a string; either map stays null unless set.
     */
    private Map<String, String> businessAttrs;
    private Map<String, String> extendedAttrs;
    private String createUser;
    private String updateUser;
    private String bizOrderNo;
    private String taxInvoiceSource;
    private String invoiceType;
    private String sellerNo;
    private String sellerName;
    private String sellerTaxNo;
    private String sellerTel;
    private String sellerAddress;
    private String sellerBankAccount;
    private String sellerBankName;
    private String sellerTenantId;
    private String sellerId;
    /**
     * taxAmount is sent as its own value rather than derived from the two amounts beside it, so
     * the three can disagree if they are filled inconsistently.
     */
    private String amountWithTax;
    private String amountWithoutTax;
    private String taxAmount;
    /**
     * The alreadyMake amounts follow the same with-tax, without-tax and tax triple as the totals
     * above.
     */
    private String alreadyMakeAmountWithTax;
    private String alreadyMakeAmountWithoutTax;
    private String alreadyMakeAmountTaxAmount;
    private String modifyMark;
    private String innerDiscountWithTax;
    private String innerDiscountWithoutTax;
    private String innerPrepayAmountWithTax;
    private String innerPrepayAmountWithoutTax;
    private String remark;
    private String status;
    private String cooperateFlag;
    private String createTime;
    /**
     * The times are text like every other value here, so their format is whatever the filling code
     * writes.
     */
    private String updateTime;
    /**
     * 业务单关联的发票
     */
    private List<RelatedInvoicePublishJanusDTO> relatedInvoices;

    /**
     * 业务单关联的发票
     */
    @Data
    public static class RelatedInvoicePublishJanusDTO implements Serializable {

        /**
         * RelatedInvoicePublishJanusDTO and its recognition type are both Serializable, so the
         * whole relatedInvoices tree can go through Java serialization together with the order.
         */
        private String dateIssued;
        private String createTime;
        private String updateTime;
        private String authTaxPeriod;
        private String signForTime;
        private String chargeUpPeriod;
        private String paymentDate;
        private String turnOutPeriod;
        private String auditTime;
        private String verifyTime;
        private String invoiceKind;
        /**
         * Unlike the order, an invoice carries the seller's address and phone as one combined
         * text, and the bank details as another.
         */
        private String sellerAddressTel;
        private String sellerBankInfo;
        private String buyerName;
        private String buyerTaxNo;
        private String buyerAddressTel;
        private String buyerBankInfo;
        private String reviewer;
        private String payee;
        private String issuer;
        private String remark;
        private String invoiceSource;
        private String originalInvoiceNo;
        private String originalInvoiceCode;
        private String specialType;
        private String saleListFileFlag;
        private String elConfirmDate;
        private String invoiceStyleType;
        private String elSyncTime;
        private String status;
        private String agentIssuedFlag;
        private String agentIssuedName;
        private String agentIssuedTaxNo;
        private String createUser;
        private String updateUser;
        private String recognizeStatus;
        private Map<String, String> extendedAttrs;
        private String id;
        private String bizOrderNo;
        private String invoiceCode;
        private String invoiceNo;
        /**
         * allElectricInvoiceNo sits beside invoiceNo and invoiceCode. All three are plain text,
         * and nothing here checks which of them is filled.
         */
        private String allElectricInvoiceNo;
        private String invoiceColor;
        private String checkCode;
        private String cipherText;
        private String machineCode;
        private String sellerName;
        private String sellerTaxNo;
        private String amountWithTax;
        private String amountWithoutTax;
        private String taxAmount;
        private String taxRate;
        private String verifyStatus;
        private String verifyUserName;
        private String verifyNumber;
        private String verifyRemark;
        private String authStyle;
        private String authUse;
        private String authRemark;
        private String authStatus;
        private String effectiveTaxAmount;
        private String noAuthReason;
        private String elSyncFlag;
        private String matchStatus;
        private String matchAmount;
        private String retreatStatus;
        private String retreatRemark;
        private String complianceStatus;
        private String signForStatus;
        private String chargeUpStatus;
        private String chargeUpNo;
        private String turnOutStatus;
        private String turnOutAmount;
        private String auditStatus;
        private String auditName;
        private String turnOutType;
        /**
         * 发票识别信息
         */
        private List<RelatedInvoiceRecognition> recognitions;

        /**
         * 发票识别信息
         */
        @Data
        public static class RelatedInvoiceRecognition implements Serializable {

            /**
             * recognizeStatus here is set separately from the recognizeStatus the invoice holds at
             * its own level.
             */
            private String recognizeStatus;
            private String recognizeUserName;
            private String invoiceImageUrl;
            private String recognizeTime;
            private String invoiceSheet;
            private String fileType;
            private String fileOrigin;
            private String fileSuffix;
        }
    }
}
