/*
 * Lists the invoices to transfer to risk handling, with an optional flag and remark for passing
 * them on as exceptions. The flag, when given, must be exactly 0 or 1.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

import lombok.Data;

@Data
public class InvoiceTransferRiskRequest {

  /**
   * 发票ID
   */
  @Schema(description = "发票ID集合")
  @NotEmpty(message = "发票ID集合不可为空")
  private List<Long> invoiceIds;

  /**
   * 转交异常：0-否，1-是
   */
  @Schema(description = "是否转交异常：0-否，1-是")
  @Pattern(regexp = "(0|1)", message = "是否转交异常参数不合法：0-否，1-是")
  private String ifSendException;

  /**
   * 转交异常备注
   */
  @Schema(description = "转交异常备注")
  private String sendExceptionRemark;

  /**
   * Stays false when the input omits this field, but an explicit null still replaces it.
   */
  @Schema(description = "异常已处理,是否继续撤销:true/false,默认false")
  private Boolean isContinue = false;
}
