/*
 * Looks up one invoice by number and code for the caller described by the inherited
 * PhoenixUserInfo fields.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class PhoenixGetInvoiceByNoCodeRequest extends PhoenixUserInfo {
  @ApiModelProperty(value = "发票号码", required = true)
  @NotEmpty(message = "发票号码为必填项并且不可为空")
  private String invoiceNo;

  /**
   * No constraint here, so a missing code passes validation.
   */
  @ApiModelProperty("发票代码,必填（全电发票可为空）")
  private String invoiceCode;
}
