/*
 * Carries the input for following up an invoice risk: the inherited operate-request fields plus
 * follow-up status, remark, reopened invoice number and code, and return details. In this class,
 * Bean Validation checks only the remark and the two reopen lengths.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceRiskFollowUpRequest extends InvoiceOperateRequestBase {

  @Schema(description = "跟进状态/处理方式", required = true)
  private String followUpStatus;

  /**
   * The remark must be non-empty and at most 200 characters, and an empty string fails here.
   */
  @Length(max = 200, message = "跟进说明不能超过200")
  @Schema(description = "跟进说明/处理说明", required = true)
  @NotEmpty(message = "跟进说明为必填项并且不可为空")
  private String followUpRemark;

  /**
   * Length accepts null, so the limit of 20 applies only when a number is sent.
   */
  @Length(max = 20, message = "发票号码长度不能超过20")
  @Schema(description = "重开发票号码")
  private String reopenInvoiceNo;

  @Schema(description = "重开发票代码")
  @Length(max = 20, message = "发票代码长度不能超过20")
  private String reopenInvoiceCode;

  @Schema(description = "退回类型")
  private String returnType;

  @Schema(description = "是否需要物流")
  private String needExpress;

  @Schema(description = "退回联次")
  private String returnBatch;

  @Schema(description = "经办人邮箱")
  private String agentEmail;
}
