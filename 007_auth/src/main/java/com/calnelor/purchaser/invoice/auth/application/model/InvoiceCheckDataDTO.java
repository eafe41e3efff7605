package com.calnelor.purchaser.invoice.auth.application.model;

import java.io.Serializable;
import java.util.List;
import lombok.Builder;
import lombok.Data;

/**
 * 发票勾选数据.
 */
@Data
@Builder
public class InvoiceCheckDataDTO implements Serializable {
  // 租户ID
  private Long tenantId;
  // 租户组织代码
  private String tenantCode;
  // 系统用户id
  private Long sysUserId;
  // 系统用户name
  private String sysUserName;
  // 公司税号
  private String companyTaxNo;
  // 所属期
  private String taxPeriod;
  // 认证用途
  private String authUse;
  // 认证方式
  private String authStyle;
  // 发票ID列表
  private List<Long> invoiceIds;
}
