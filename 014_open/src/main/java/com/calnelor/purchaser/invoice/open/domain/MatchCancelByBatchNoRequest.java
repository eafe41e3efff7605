package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

/**
 * 根据批次号取消配单
 */
@Data
@Schema(description = "根据批次号取消配单")
public class MatchCancelByBatchNoRequest {

    /**
     * 批次号
     */
    @Schema(description = "批次号", required = true)
    @NotEmpty(message = "批次号不能为空")
    private String batchNo;
}
