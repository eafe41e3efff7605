package com.calnelor.purchaser.invoice.publish.application.model;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * <p>
 * 发票主表
 * </p>
 */
@Data
public class InvoiceMainPublishDTO implements Serializable {

  private Long id;

  /**
   * 发票号码
   */
  private String invoiceNo;

  /**
   * 发票代码
   */
  private String invoiceCode;

  /**
   * 发票类型
   */
  private String invoiceType;

  /**
   * 金额
   */
  private BigDecimal amountWithoutTax;

  /**
   * 税额
   */
  private BigDecimal taxAmount;

  /**
   * 税率
   */
  private String taxRate;

  /**
   * 含税金额
   */
  private BigDecimal amountWithTax;

  /**
   * 购方名称
   */
  private String purchaserName;

  /**
   * 购方税号
   */
  private String purchaserTaxNo;

  /**
   * 销方名称
   */
  private String sellerName;

  /**
   * 销方税号
   */
  private String sellerTaxNo;

  /**
   * 机器编号
   */
  private String machineCode;

  /**
   * 校验码
   */
  private String checkCode;

  /**
   * 密文
   */
  private String cipherText;

  /**
   * 收票人
   */
  private String cashierName;

  /**
   * 复核人
   */
  private String checkerName;

  /**
   * 开票人
   */
  private String invoicerName;

  /**
   * 购方地址电话
   */
  private String purchaserAddrTel;

  /**
   * 购方开户行及账号
   */
  private String purchaserBankNameAccount;

  /**
   * 销方地址电话
   */
  private String sellerAddrTel;

  /**
   * 销方开户行及账号
   */
  private String sellerBankNameAccount;

  /**
   * 开票日期
   */
  private String paperDrewDate;

  /**
   * 发票颜色
   */
  private String invoiceColor;

  /**
   * 发票状态[1-正常发票 2-已作废 3-已红冲]
   */
  private String invoiceStatus;

  /**
   * 发票来源
   */
  private String invoiceOrig;

  /**
   * 备注
   */
  private String invoiceRemark;

  /**
   * 原票号码(用于红字发票原票号码)
   */
  private String originInvoiceNo;

  /**
   * 原票代码(用于红字发票原票代码)
   */
  private String originInvoiceCode;

  /**
   * 开票标示(用于获取票面的发票类型)
   */
  private String issueFlag;

  /**
   * 开票销方名（根据开票标志有时为销方名，有时为购方名）
   */
  private String issueName;

  /**
   * 开票销方税号
   */
  private String issueTaxNo;

  /**
   * 专票标志
   */
  private String specialInvoiceFlag;

  /**
   * 企业名称（开票总商户名）
   */
  private String tenantName;

  /**
   * 清单标志
   */
  private String saleListFlag;

  /**
   * 地区code
   */
  private String areaCode;

  /**
   * 地区中文名称
   */
  private String areaName;

  /**
   * 租户ID
   */
  private Long tenantId;

  /**
   * 租户代码
   */
  private String tenantCode;

  /**
   * 组织ID
   */
  private Long orgId;

  /**
   * 购方公司ID
   */
  private Long purchaserCompanyId;

  /**
   * 创建时间
   */
  private Long createTime;

  /**
   * 更新时间
   */
  private Long updateTime;

  /**
   * 是否合作发票[0-非合作 1-合作]
   */
  private String cooperateFlag;

  /**
   * 合规状态[0-未合规 1-合规]
   */
  private String complianceStatus;

  /**
   * 退票状态[0:未退票，1:退票未处理 2:已处理]
   */
  private String retreatStatus;

  /**
   * 退票备注
   */
  private String retreatRemark;

  /**
   * 锁定状态[0:未锁定 1:已锁定]
   */
  private String hangStatus;

  /**
   * 锁定备注
   */
  private String hangRemark;

  /**
   * 签收状态[0:未签收 1:已签收]
   */
  private String signForStatus;

  /**
   * 签收时间
   */
  private Long signForTime;

  /**
   * 冲账状态
   */
  private String chargeUpStatus;

  /**
   * 冲账期间
   */
  private String chargeUpPeriod;

  /**
   * 冲账批号
   */
  private String chargeUpNo;

  /**
   * 付款状态
   */
  private String paymentStatus;

  /**
   * 付款批号
   */
  private String paymentNo;

  /**
   * 付款日期
   */
  private String paymentDate;

  /**
   * 黑灰[0:未设置 1:黑名单 2:灰名单]
   */
  private String blackStatus;

  /**
   * 黑灰备注
   */
  private String blackRemark;

  /**
   * 外发状态 1 已外发
   */
  private String turnOutStatus;

  /**
   * 外发类型 1 快递 2 线下
   */
  private String turnOutType;

  /**
   * 外发金额
   */
  private BigDecimal turnOutAmount;

  /**
   * 外发期数
   */
  private String turnOutPeriod;

  /**
   * 审核状态 1 合规 2 不合规
   */
  private String auditStatus;

  /**
   * 审核人员
   */
  private String auditName;

  /**
   * 审核备注
   */
  private String auditRemark;

  /**
   * 审核时间
   */
  private Long auditTime;

  /**
   * 预签发金额
   */
  private BigDecimal reserveAmountWithoutTax;

  /**
   * 预签发税额
   */
  private BigDecimal reserveTaxAmount;

  /**
   * 预签发含税
   */
  private BigDecimal reserveAmountWithTax;

  /**
   * 购方编号
   */
  private String purchaserNo;

  /**
   * 票据业务类型
   */
  private String invoiceBusinessType;

  /**
   * 扩展字段1
   */
  private String ext1;

  /**
   * 扩展字段2
   */
  private String ext2;

  /**
   * 扩展字段3
   */
  private String ext3;

  /**
   * 扩展字段4
   */
  private String ext4;

  /**
   * 扩展字段5
   */
  private String ext5;

  /**
   * 扩展字段6
   */
  private String ext6;

  /**
   * 扩展字段7
   */
  private String ext7;

  /**
   * 扩展字段8
   */
  private String ext8;

  /**
   * 扩展字段9
   */
  private String ext9;

  /**
   * 扩展字段10
   */
  private String ext10;

  /**
   * 扩展字段11
   */
  private String ext11;

  /**
   * 扩展字段12
   */
  private String ext12;

  /**
   * 扩展字段13
   */
  private String ext13;

  /**
   * 扩展字段14
   */
  private String ext14;

  /**
   * 扩展字段15
   */
  private String ext15;

  /**
   * 扩展字段16
   */
  private String ext16;

  /**
   * 扩展字段17
   */
  private String ext17;

  /**
   * 扩展字段18
   */
  private String ext18;

  /**
   * 扩展字段19
   */
  private String ext19;

  /**
   * 扩展字段20
   */
  private String ext20;

  /**
   * 扩展字段21
   */
  private String ext21;

  /**
   * 扩展字段22
   */
  private String ext22;

  /**
   * 扩展字段23
   */
  private String ext23;

  /**
   * 扩展字段24
   */
  private String ext24;

  /**
   * 扩展字段25
   */
  private String ext25;

  /**
   * 销方编号
   */
  private String sellerNo;

  /**
   * 识别状态[0:未识别 1:已识别]
   */
  private String recogStatus;

  /**
   * 识别时间
   */
  private Long recogTime;

  /**
   * 匹配状态
   */
  private String matchStatus;

  /**
   * 匹配时间
   */
  private Long matchTime;

  /**
   * 匹配金额
   */
  private BigDecimal matchAmount;

  /**
   * 业务订单号
   */
  private String bizOrderNo;

  /**
   * 业务单来源
   */
  private String businessOrderOrigin;

  /**
   * 冲账申请金额
   */
  private BigDecimal chargeUpAmount;

  /**
   * 付款申请金额
   */
  private BigDecimal paymentAmount;

  /**
   * 识别失败时得操作人名字
   */
  private String recogUserName;

  /**
   * 票据类型(识别用) 清单 1 发票 2
   */
  private String invoiceCategory;

  /**
   * 是否取消验证
   */
  private String isCancelCheck;

  /**
   * 地区类型
   */
  private String areaType;

  /**
   * 识别批次号
   */
  private String recogBatchNo;

  /**
   * 最后一次验证操作人id
   */
  private Long checkUserId;

  /**
   * 最后一次验证时间
   */
  private Long checkTime;

  /**
   * 认证方式
   */
  private String authStyle;

  /**
   * 用途[1:抵扣 2:退税]
   */
  private String authUse;

  /**
   * 发票备注[逐票扫描填写]
   */
  private String authRemark;

  /**
   * 认证结果[0:未认证  1:认证成功  2:认证失败 3:疑点认证通过]
   */
  private String authStatus;

  /**
   * 有效税额[逐票扫描有效]
   */
  private BigDecimal effectiveTaxAmount;

  /**
   * 失败原因[批量票失败会给出失败原因]
   */
  private String noAuthReason;

  /**
   * 操作人
   */
  private String checkUserName;

  /**
   * 业务日期
   */
  private String authBussiDate;

  /**
   * 业务所属期
   */
  private String authTaxPeriod;

  /**
   * 认证成功时间
   */
  private Long elTime;

  /**
   * 认证任务id
   */
  private String authTaskId;

  /**
   * 认证失败时返回的税局code码
   */
  private String authTaxErrorCode;

  /**
   * 验证操作人
   */
  private String verifyUserName;

  /**
   * 最后一次验证操作人id
   */
  private Long verifyUserId;

  /**
   * 最后一次验证时间
   */
  private Long verifyTime;

  /**
   * 验证签收次数
   */
  private Long verifyNumber;

  /**
   * 签收备注
   */
  private String verifyRemark;

  /**
   * 数据签收状态
   */
  private String verifyStatus;

  /**
   * 验证签收状态
   */
  private String verifySignStatus;

  /**
   * 税务任务id
   */
  private String taxTaskId;
}
