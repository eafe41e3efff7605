/*
 * Request to void a red-letter pre-application, identified by its pre-application number together
 * with the acting user's info.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * Validation rejects a null or empty preApplyRedNo.
 */
@Data
@Schema(description = "作废预申请红字入参对象")
public class MsVoidPreApplyRedRequest {
    /**
     * 【预申请单编号】
     */
    @Schema(description = "预申请单编号", required = true)
    @NotEmpty(message = "预申请单编号不能为空")
    private String preApplyRedNo;
    /**
     * 【用户信息】
     */
    private UserInfo userInfo;
}
