package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * @Description 申请红字确认单入参对象
 */
@Data
@Schema(description = "申请红字确认单入参对象")
public class MsApplyRedLetterRequest {

  /**
   * 预申请单编号
   */
  @Schema(description = "预申请单编号", required = true)
  @NotEmpty(message = "预申请单编号不能为空")
  private String preApplyRedNo;

  /**
   * 操作人信息
   */
  private UserInfo userInfo;
}
