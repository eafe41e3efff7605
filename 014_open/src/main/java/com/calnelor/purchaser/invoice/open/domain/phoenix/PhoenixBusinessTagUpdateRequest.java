/*
 * Request that sets tag data on one invoice, identified by number and code, with the caller's user
 * information inherited from PhoenixUserInfo.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class PhoenixBusinessTagUpdateRequest extends PhoenixUserInfo {
  /**
   * Validation rejects a null or empty number.
   */
  @ApiModelProperty(value = "发票号码", required = true)
  @NotEmpty(message = "发票号码为必填项并且不可为空")
  private String invoiceNo;

  @ApiModelProperty("发票代码,必填（全电发票可为空）")
  private String invoiceCode;

  private String updateValue; // 标签数据
}
