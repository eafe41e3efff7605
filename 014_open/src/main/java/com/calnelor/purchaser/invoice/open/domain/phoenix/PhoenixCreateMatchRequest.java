/*
 * Request to create invoice matches, carrying a list of bill-invoice entries with inherited user
 * information.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.ToString;

@Schema(description = "创建配单请求")
@Data
@ToString(callSuper = true)
public class PhoenixCreateMatchRequest extends PhoenixUserInfo {
  /**
   * Defaults to null, and NotEmpty rejects both a missing list and an empty one when the request
   * is validated.
   */
  @JsonProperty("salesBillInvoiceList")
  @Schema(description = "配单发票列表")
  @NotEmpty(message = "请求参数校验失败：配单发票列表不能为空")
  private List<PhoenixMatchBillInvoiceBase> salesBillInvoiceList = null;
}
