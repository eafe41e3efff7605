/*
 * Request naming one invoice by number and code, with the caller's user info and tenant code.
 * Lombok @Data generates the accessors.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
public class MsInvoiceRetreatRequest {

    @ApiModelProperty(value = "发票号码",required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    @ApiModelProperty("发票代码,必填（全电发票可为空）")
    private String invoiceCode;


    private UserInfo userInfo;

    /**
     * 多租户编号
     */
    private String tenantCode;

}
