/*
 * Request to cancel the invoice matching of one sales bill, identified by its bill number, with
 * inherited user information.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.ToString;

@Schema(description = "取消配单请求")
@Data
@ToString(callSuper = true)
public class PhoenixCancelMatchRequest extends PhoenixUserInfo {
  /**
   * NotBlank rejects null, empty and whitespace-only bill numbers.
   */
  @JsonProperty("salesBillNo")
  @NotBlank(message = "请求参数校验失败：【salesBillNo】业务单号不能为空")
  @Schema(description = "单号")
  private String salesBillNo;
}
