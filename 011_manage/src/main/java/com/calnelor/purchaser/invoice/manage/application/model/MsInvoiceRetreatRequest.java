/*
 * Names one invoice by number and code, plus caller and tenant details; Bean Validation fails only
 * when invoiceNo is null or empty.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class MsInvoiceRetreatRequest {
    @ApiModelProperty(value = "发票号码", required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;
    /**
     * Left unvalidated because the API model marks it optional for fully digital invoices.
     */
    @ApiModelProperty(value = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;
    private UserInfo userInfo;
    private String tenantCode;
}
