/*
 * Request body pairing a list of invoice IDs with one no-deduction reason string that covers every
 * ID in that list.
 */
package com.calnelor.purchaser.invoice.auth.application.model.invoice;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok generates accessors, equals, hashCode and toString for both fields.
 */
@Data
public class UpdateNoAuthReasonRequest implements Serializable {

    /**
     * 发票id集合
     */
    @ApiModelProperty(value = "发票id集合")
    private List<Long> invoiceIds;

    /**
     * 不抵扣原因
     */
    @ApiModelProperty(value = "不抵扣原因")
    private String noAuthReason;
}
