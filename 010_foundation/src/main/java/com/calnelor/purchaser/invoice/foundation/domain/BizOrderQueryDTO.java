/*
 * Holds one business order query result, with every value stored as text except the numeric id.
 * Amounts, statuses, timestamps and party ids are all strings, so callers must parse them.
 * Business and extension attributes sit in two string maps instead of fixed fields. Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.Map;

import lombok.Data;

/**
 * 业务单(查询结果)
 */
@Data
public class BizOrderQueryDTO {
    /**
     * The only numeric field; buyer, seller and group ids are strings.
     */
    private Long bizOrderId;
    private String bizOrderNo;
    private String accountType;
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
    private String buyerGroupId;
    private String buyerId;
    private String sellerGroupId;
    private String sellerNo;
    private String sellerName;
    private String sellerTaxNo;
    private String sellerTel;
    private String sellerAddress;
    private String sellerBankName;
    private String sellerBankAccount;
    private String sellerId;
    private String issuedStatus;
    /**
     * Outer and inner discount and prepay amounts each come as a with-tax and without-tax pair,
     * all held as text.
     */
    private String outerDiscountWithTax;
    private String outerDiscountWithoutTax;
    private String outerPrepayAmountWithTax;
    private String outerPrepayAmountWithoutTax;
    private String innerDiscountWithTax;
    private String innerDiscountWithoutTax;
    private String innerPrepayAmountWithTax;
    private String innerPrepayAmountWithoutTax;
    private String amountWithTax;
    private String amountWithoutTax;
    private String taxAmount;
    /**
     * Amounts already issued against this order, in the same text form.
     */
    private String alreadyMakeAmountWithTax;
    private String alreadyMakeAmountWithoutTax;
    private String alreadyMakeAmountTaxAmount;
    private String reviewer;
    private String payee;
    private String issuer;
    private String originalInvoiceNo;
    private String originalInvoiceCode;
    private String originalInvoiceType;
    private String originalDateIssued;
    private String redLetterNumber;
    private String taxInvoiceSource;
    private String cooperateFlag;
    private String status;
    private String modifyMark;
    private String invoiceType;
    private String remark;
    private String channel;
    private String createUser;
    private String updateUser;
    /**
     * createTime and updateTime are plain strings; no date format is fixed here.
     */
    private String createTime;
    private String updateTime;
    /**
     * 业务属性: auditStatus, isNeedAuth, signForStatus, receiverEmail, receiverTel, usingStatus
     */
    private Map<String, String> businessAttrs;
    /**
     * 扩展属性 ext1..ext25
     */
    private Map<String, String> extendedAttrs;
}
