package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.Data;

/**
 * open接口 海关税款信息全量认证请求入参
 *
 */
@Data
public class PhoenixCustomsPaymentAuthRequest extends PhoenixUserInfo {
  // 账号标识
  private String customerNo;

  // 查验信息所属的用户
  private String tenantCode;

  // 所属期
  private String taxPeriod;

  // 税款专用缴款书-数电号码
  private String customsPaymentNo;

  // 认证用途
  private String authUse;
}
