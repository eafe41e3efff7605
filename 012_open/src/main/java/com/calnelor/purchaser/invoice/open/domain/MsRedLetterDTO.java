/*
 * Describes a red-letter confirmation form, the request to reverse an original blue invoice. It
 * carries the original invoice's identifiers, buyer and seller names and tax numbers, the
 * application's status and reasons, and its amounts. Lombok @Data generates getters, setters,
 * equals, hashCode and toString. @Schema gives each field its OpenAPI description, and no field
 * carries a validation constraint.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

@Data
@Schema(description = "红字确认单对象")
public class MsRedLetterDTO {

    /**
     * The original invoice is named either by this all-electric number or by the originalInvoiceNo
     * and originalInvoiceCode pair.
     */
    @Schema(description = "蓝票全电发票号码")
    private String originalAllElectricInvoiceNo;

    @Schema(description = "原发票号码")
    private String originalInvoiceNo;

    @Schema(description = "原发票代码")
    private String originalInvoiceCode;

    @Schema(description = "购方名称")
    private String buyerName;

    @Schema(description = "购方税号")
    private String buyerTaxNo;

    @Schema(description = "销方名称")
    private String sellerName;

    @Schema(description = "销方税号")
    private String sellerTaxNo;

    @Schema(description = "红字确认单编号")
    private String redLetterNumber;

    /**
     * Times and applyDate are plain strings, so this class checks no format.
     */
    @Schema(description = "创建时间")
    private String createTime;

    @Schema(description = "更新时间")
    private String updateTime;

    @Schema(description = "原发票类型")
    private String originalInvoiceType;

    @Schema(description = "组别信息")
    private String group;

    @Schema(description = "红字确认单申请状态")
    private String applyStatus;

    @Schema(description = "红冲申请原因")
    private String redLetterReason;

    /**
     * Despite its name, this holds the application type, while redLetterReason holds the reason
     * text.
     */
    @Schema(description = "红冲申请类型")
    private String applyReason;

    @Schema(description = "业务号")
    private String businessNo;

    @Schema(description = "申请时间")
    private String applyDate;

    @Schema(description = "价格方式")
    private String pricingMethod;

    /**
     * BigDecimal keeps amounts exact, and nothing here checks that taxAmount plus amountWithoutTax
     * equals amountWithTax.
     */
    @Schema(description = "税额")
    private BigDecimal taxAmount;

    @Schema(description = "含税金额")
    private BigDecimal amountWithTax;

    @Schema(description = "不含税金额")
    private BigDecimal amountWithoutTax;

    @Schema(description = "账户类型")
    private String accountType;

    @Schema(description = "认领状态")
    private String claimStatus;

    @Schema(description = "原蓝票认证状态")
    private String authStatus;


}
