/*
 * Carries one invoice's numbers, parties, amounts, dates and status values as plain strings in a
 * serializable Lombok data holder with no logic of its own.
 */
package com.calnelor.purchaser.invoice.collection.adapter.pl.auth;

import java.io.Serializable;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, and the
 * implicit no-argument constructor is the only one.
 */
@Data
public class InvoiceElSyncDTO implements Serializable {

    /**
     * Every field is a String, so amounts and dates stay unparsed and any field may be null.
     */
    private String pid;
    private String qdInvoiceNo;
    private String invoiceCode;
    private String invoiceNo;
    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 发票抬头税号
     */
    private String purchaserTaxNo;
    /**
     * 发票抬头名称
     */
    private String purchaserName;
    /**
     * 销方税号
     */
    private String sellerTaxNo;
    /**
     * 销方名称
     */
    private String sellerName;
    /**
     * 开票日期
     */
    private String paperDrewDate;
    /**
     * 金额
     */
    private String amountWithoutTax;
    /**
     * 税额
     */
    private String taxAmount;
    /**
     * 价税合计
     */
    private String amountWithTax;

    /**
     * 有效税额
     */
    private String effectiveTaxAmount;

    /**
     * 认证使用
     */
    private String authUse;

    /**
     * 认证状态
     */
    private String elStatus;

    /**
     * 认证时间
     */
    private String elTime;
    /**
     * 认证所属期
     */
    private String elTaxPeriod;

    private String elUserId;

    /**
     * 确认签收时间
     */
    private String elEnsureTime;

    /**
     * 签收时间
     */
    private String elCheckTime;

    /**
     * 签收标记
     */
    private String elFlag;

    /**
     * Like the other times, no format is enforced here.
     */
    private String lastModifyTime;

    private String bdkReason;
}
