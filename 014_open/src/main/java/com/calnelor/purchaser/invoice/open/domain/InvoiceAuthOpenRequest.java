/*
 * Carries the parameters of an invoice check request as a Lombok bean with a builder. Bean
 * Validation annotations require an invoice number and check the format of the tax period, use
 * code and tax amount, and the length of the callback number.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

import lombok.Builder;
import lombok.Data;
import org.hibernate.validator.constraints.Length;

@Data
@Schema(description = "勾选请求对象")
@Builder
public class InvoiceAuthOpenRequest {
    @Schema(description = "发票号码", required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;
    @Schema(description = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;
    @Schema(description = "税款所属期（格式：202207）", required = true)
    @Pattern(message = "认证所属期 格式错误", regexp = "^(?:(?!0000)[0-9]{4}(?:(?:0[1-9]|1[0-2])))$")
    private String taxPeriod;
    @Schema(description = "debug模式（空 - 非debug，1-debug认证成功 2-debug认证失败）")
    private String debug;
    @Schema(description = "认证用途（1-抵扣勾选(默认，为空时默认抵扣勾选 2-不抵扣勾选 10-抵扣撤销勾选 20-不抵扣撤销勾选）")
    @Pattern(message = "抵扣用途 格式错误", regexp = "^1{1}$|^2{1}|^10{1}|^20{1}$")
    private String authUse;
    @Schema(description = "不抵扣原因（1-用于非应税项目 2-用于免税项目 3-用户集体福利或者个人消费 4-遭受非正常损失 5-其他）不抵扣勾选或撤销时必填")
    private String bdkReason;
    @Schema(description = "回调编号")
    @Length(max = 40, message = "回调编号 长度不能超过40")
    private String customerNo;
    @Schema(description = "可抵扣税额")
    @Pattern(message = "可抵扣税额 格式错误", regexp = "^-?[0-9]{1,12}+(\\.[0-9]{1,2})?$")
    private String effectiveTaxAmount;
}
