/*
 * Request to void business orders listed by number. Only the number list is validated, and it must
 * be non-null and non-empty. Remark, operator and operation time are free strings that are never
 * parsed here.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Provides a no-arg constructor for deserialization and an all-args constructor that takes
 * bizOrderNos, remark, operator and operationTime in field order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BizOrderInvalidRequest {

    /**
     * 作废的单据-业务单号
     */
    @ApiModelProperty(value = "业务单号列表")
    @NotEmpty(message = "业务单号列表不能为空")
    private List<String> bizOrderNos;

    /**
     * 作废备注
     */
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * 作废操作人
     */
    @ApiModelProperty(value = "操作人")
    private String operator;

    /**
     * 作废操作时间
     */
    @ApiModelProperty(value = "操作时间 格式 yyyy-MM-dd HH:mm:ss")
    private String operationTime;

}
