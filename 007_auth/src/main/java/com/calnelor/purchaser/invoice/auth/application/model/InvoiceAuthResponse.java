/*
 * Holds two int counts, successes and failures, as a response body; Lombok generates accessors
 * plus empty and all-fields constructors.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceAuthResponse {

  @ApiModelProperty(value = "成功数量")
  private int successNum;

  @ApiModelProperty(value = "失败数量")
  private int failureNum;
}
