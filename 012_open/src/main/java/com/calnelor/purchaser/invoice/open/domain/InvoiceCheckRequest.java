/*
 * Carries tenant, user and invoice identifiers with tax-period and deduction details for an
 * invoice check. Lombok supplies the accessors, toString and a builder.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@ToString
@Data
@Builder
public class InvoiceCheckRequest {
    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 租户编码
     */
    private String tenantCode;

    /**
     * 用户Id
     */
    private Long userId;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 税期
     */
    private String taxPeriod;

    /**
     * 认证用途
     */
    private String authUse;

    /**
     * 不抵扣原因
     */
    private String bdkReason;

    /**
     * 有效税额
     */
    private String effectiveTaxAmount;

    /**
     * 客户号
     */
    private String customerNo;

    /**
     * 调试
     */
    private String debug;

    /**
     * 校验记录ID
     */
    private String checkRecordId;
}
