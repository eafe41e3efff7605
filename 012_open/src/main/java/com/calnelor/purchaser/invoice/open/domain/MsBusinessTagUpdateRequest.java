/*
 * Request body naming an invoice by number and code, with a new value, user info and tenant code;
 * Lombok generates accessors, toString and field-based equals.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import javax.validation.constraints.NotEmpty;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class MsBusinessTagUpdateRequest {

    @ApiModelProperty(value = "发票号码", required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    /**
     * No constraint here, so null or empty passes validation.
     */
    @ApiModelProperty(value = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;

    private String updateValue;

    private UserInfo userInfo;

    private String tenantCode;

}
