/*
 * Request to change business fields of one invoice, identified by number and optional code. Lombok
 * generates the accessors, and Bean Validation rejects an empty number or a null field map.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class InvoiceBusinessModifyRequest {

    @ApiModelProperty(value = "发票号码",required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    /**
     * 发票代码,必填（全电发票可为空）
     */
    @ApiModelProperty(value = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;

    /**
     * 需要修改的字段
     */
    @ApiModelProperty(value = "businessFields",required = true)
    @NotNull(message = "businessFields不能为null")
    private Map<String, Object> businessFields;

    /**
     * This field has no constraint, so it may be null.
     */
    private UserInfo userInfo;
}
