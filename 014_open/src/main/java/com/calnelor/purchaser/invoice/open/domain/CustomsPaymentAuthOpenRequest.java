package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

import lombok.Builder;
import lombok.Data;
import org.hibernate.validator.constraints.Length;

/**
 * 海关缴款书勾选认证请求对象
 */
@Data
@Builder
@Schema(description = "海关缴款书勾选请求对象")
public class CustomsPaymentAuthOpenRequest {

    /**
     * 企业回调编号
     */
    @Length(max = 40, message = "回调编号长度不能超过40")
    private String customerNo;

    /**
     * 租户代码
     */
    @NotEmpty(message = "租户代码为必填项并且不能为空")
    @Length(max = 22, message = "租户代码长度不能超过22")
    private String tenantCode;

    /**
     * 认证所属期
     */
    @Pattern(message = "认证所属期格式错误，格式为：yyyyMM", regexp = "^(?:(?!0000)[0-9]{4}(?:(?:0[1-9]|1[0-2])))$")
    private String taxPeriod;

    /**
     * 缴款书号码
     */
    @NotEmpty(message = "缴款书号码为必填项并且不可为空")
    private String customsPaymentNo;

    /**
     * 抵扣用途
     */
    @Pattern(message = "抵扣用途格式错误，值为：1-抵扣，10-撤销抵扣", regexp = "^1{1}$|^10{1}$")
    private String authUse;

    /**
     * debug模式（空 - 非debug，1-debug认证成功 2-debug认证失败）
     */
    @Schema(description = "debug模式（空 - 非debug，1-debug认证成功 2-debug认证失败）")
    private String debug;
}
