/*
 * Carries the data of a red-letter confirmation form: the original blue invoice's numbers, code
 * and type, buyer and seller names and tax numbers, the form number, application status, reason
 * and type, claim and authentication status, and the tax, with-tax and without-tax amounts. The
 * class holds no logic, so callers fill and read its fields directly. Nothing here checks that
 * values are present or that the three amounts agree with each other.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

@Schema(description = "红字确认单对象")
@Data
public class RedLetterDTO {

    /**
     * 蓝票全电发票号码
     */
    @Schema(description = "蓝票全电发票号码")
    private String originalAllElectricInvoiceNo;

    /**
     * 原发票号码
     */
    @Schema(description = "原发票号码")
    private String originalInvoiceNo;

    /**
     * 原发票代码
     */
    @Schema(description = "原发票代码")
    private String originalInvoiceCode;

    /**
     * 购方名称
     */
    @Schema(description = "购方名称")
    private String buyerName;

    /**
     * 购方税号
     */
    @Schema(description = "购方税号")
    private String buyerTaxNo;

    /**
     * 销方名称
     */
    @Schema(description = "销方名称")
    private String sellerName;

    /**
     * 销方税号
     */
    @Schema(description = "销方税号")
    private String sellerTaxNo;

    /**
     * 红字确认单编号
     */
    @Schema(description = "红字确认单编号")
    private String redLetterNumber;

    /**
     * 创建时间
     */
    @Schema(description = "创建时间")
    private String createTime;

    /**
     * 更新时间
     */
    @Schema(description = "更新时间")
    private String updateTime;

    /**
     * 原发票类型
     */
    @Schema(description = "原发票类型")
    private String originalInvoiceType;

    /**
     * 组别信息
     */
    @Schema(description = "组别信息")
    private String group;

    /**
     * 红字确认单申请状态
     */
    @Schema(description = "红字确认单申请状态")
    private String applyStatus;

    /**
     * 红冲申请原因
     */
    @Schema(description = "红冲申请原因")
    private String redLetterReason;

    /**
     * 红冲申请类型
     */
    @Schema(description = "红冲申请类型")
    private String applyReason;

    /**
     * 业务号
     */
    @Schema(description = "业务号")
    private String businessNo;

    /**
     * 申请时间
     */
    @Schema(description = "申请时间")
    private String applyDate;

    /**
     * 价格方式
     */
    @Schema(description = "价格方式")
    private String pricingMethod;

    /**
     * 税额
     */
    @Schema(description = "税额")
    private BigDecimal taxAmount;

    /**
     * 含税金额
     */
    @Schema(description = "含税金额")
    private BigDecimal amountWithTax;

    /**
     * 不含税金额
     */
    @Schema(description = "不含税金额")
    private BigDecimal amountWithoutTax;

    /**
     * 账户类型
     */
    @Schema(description = "账户类型")
    private String accountType;

    /**
     * 认领状态
     */
    @Schema(description = "认领状态")
    private String claimStatus;

    /**
     * 原蓝票认证状态
     */
    @Schema(description = "原蓝票认证状态")
    private String authStatus;
}
