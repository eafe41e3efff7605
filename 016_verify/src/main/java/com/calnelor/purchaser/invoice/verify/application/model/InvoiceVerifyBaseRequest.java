/*
 * Carries the invoice fields a batch verification request is built from, all held as strings,
 * including the issue date in compact year-month-day form; Lombok generates the accessors and
 * Swagger annotations describe each field.
 */
package com.calnelor.purchaser.invoice.verify.application.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 批量查验 查验基础对象
 */
@ApiModel(description = "验真请求基础对象")
@Data
public class InvoiceVerifyBaseRequest {
    @ApiModelProperty("发票号码,必填")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("开票日期:格式20220706")
    private String paperDrewDate;


    @ApiModelProperty("校验码")
    private String checkCode;

    @ApiModelProperty("不含税金额")
    private String amountWithoutTax;

    @ApiModelProperty("含税金额")
    private String amountWithTax;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("验真方式")
    private String verifyWay;
}
