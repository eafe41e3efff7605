package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * @Description 修改业务单可抵扣标识入参对象
 */
@ApiModel(description = "修改业务单可抵扣标识入参对象")
@Data
public class MsBizOrdeUpdateIsNeedAuthRequest {

  /**
   * 业务单号
   */
  @Schema(description = "业务单号", required = true)
  @NotEmpty(message = "业务单号不能为空")
  private String bizOrderNo;

  /**
   * 是否可抵扣
   */
  @Schema(description = "是否可抵扣", required = true)
  @NotEmpty(message = "是否可抵扣不能为空")
  private String isNeedAuth;

  /**
   * 操作人信息
   */
  private UserInfo userInfo;

}
