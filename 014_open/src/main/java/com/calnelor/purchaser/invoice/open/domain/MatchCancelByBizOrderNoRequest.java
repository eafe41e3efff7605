package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

/**
 * 根据业务单号取消配单
 */
@Data
@Schema(description = "根据业务单号取消配单")
public class MatchCancelByBizOrderNoRequest {

    /**
     * 业务单号
     */
    @Schema(description = "业务单号", required = true)
    @NotEmpty(message = "业务单号不能为空")
    private String bizOrderNo;
}
