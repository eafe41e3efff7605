package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 红字确认单认领/取消认领请求
 */
@Data
@Schema(description = "红字确认单认领/取消认领请求")
public class ClaimRequest {

    /**
     * 操作类型：claim 认领，cancelClaim 取消认领
     */
    @Schema(description = "操作类型：claim 认领，cancelClaim 取消认领", required = true)
    private String operateType;

    /**
     * 红字确认单编号
     */
    @Schema(description = "红字确认单编号", required = true)
    private String redLetterNumber;

    /**
     * 组别（认领时必填）
     */
    @Schema(description = "组别（认领时必填）")
    private String group;

    /**
     * 邮箱（认领时必填）
     */
    @Schema(description = "邮箱（认领时必填）")
    private String email;
}
