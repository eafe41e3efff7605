/*
 * Request carrying the tenant, operating user, payment document number, tax period and check
 * record needed to check a customs tax payment document.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class CustomsPaymentCheckRequest {

  /**
   * 租户id
   */
  private Long tenantId;

  /**
   * 租户code
   */
  private String tenantCode;

  /**
   * 操作用户id  消息承载
   */
  private Long userId;

  /**
   * 操作用户名称  消息承载
   */
  private String userName;

  /**
   * 税款缴款书号码
   */
  private String customsPaymentNo;

  /**
   * 税款所属期
   */
  private String taxPeriod;

  /**
   * 用途
   */
  private String authUse;

  /**
   * 客户编号
   */
  private String customerNo;

  /**
   * 是否debug
   */
  private String debug;

  /**
   * 验证记录id
   */
  private String checkRecordId;
}
