/*
 * Request body for locking or unlocking a batch of business orders. Validation rejects it when the
 * order-number list or the lock status is null or empty.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 修改业务单锁定状态入参对象
 */
@Data
@ApiModel(description = "修改业务单锁定状态入参对象")
public class BizOrderUpdateLockStatusRequest {

    @Schema(description = "业务单号集合")
    @NotEmpty(message = "业务单号集合不能为空")
    private List<String> bizOrderNos;

    @Schema(description = "单据状态：1-正常")
    private String status;

    /**
     * The validation message states the allowed values (0 unlocks, 1 locks), but no constraint
     * here limits the string to them.
     */
    @Schema(description = "锁定状态", required = true)
    @NotEmpty(message = "锁定状态：0-解锁，1-锁定")
    private String lockStatus;

    @Schema(description = "操作人")
    private String opUserName;
}
