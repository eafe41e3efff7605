/*
 * Holds one invoice authentication request (tax period, invoice code and number, amount as text,
 * authentication type and non-deduction reason) on top of inherited user fields.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.Data;

/**
 * Lombok-generated equals and hashCode skip the inherited user fields.
 */
@Data
public class PhoenixInvoiceAuthRequest extends PhoenixUserInfo {
    /**
     * 认证编码
     */
    private String xcode;
    /**
     * 客户号或税号
     */
    private String customerNo;
    /**
     * 租户编码
     */
    private String tenantCode;
    /**
     * 认证期
     */
    private String taxPeriod;
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票号码
     */
    private String invoiceNo;
    /**
     * 认证金额
     */
    private String effectiveTaxAmount;
    /**
     *  认证类型
     */
    private String authUse;
    /**
     * 不抵扣原因
     */
    private String bdkReason;

}
