/*
 * Carries one purchaser-side invoice as a flat data holder: header amounts, seller and buyer
 * parties, verification and certification progress, tax turn-out, discard details, and its line
 * items in purchaserInvoiceItemVOList. It has no behavior of its own, since Lombok generates every
 * accessor and callers fill and read it field by field. Money fields use BigDecimal for exact
 * decimal values. Dates and timestamps stay plain strings and states stay Integer codes, so any
 * parsing or meaning of a code lives with the code that reads them.
 */
package com.calnelor.purchaser.invoice.publish.application.model.tower;

import java.math.BigDecimal;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds equals and hashCode from every field here plus the MainBaseDTO result, so two
 * invoices are equal only when base fields, all header fields and the item lists match, with lists
 * compared element by element in order. A newly added field joins equality and toString
 * automatically, and toString prints the whole item list.
 */
@Setter
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class PurchaserInvoiceDTO extends MainBaseDTO {

    /**
     * Pinning the version at 1 stops Java from deriving it from the class structure, so serialized
     * copies still read back after compatible changes such as adding a field.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 发票明细
     */
    private List<InvoicePurchaserItemDTO> purchaserInvoiceItemVOList;

    /**
     * 发票状态
     */
    private Integer status;

    /**
     * 开票日期
     */
    private String paperDrewDate;

    /**
     * 税率
     */
    private String taxRate;

    /**
     * 金额
     */
    private BigDecimal amountWithoutTax;

    /**
     * 税额
     */
    private BigDecimal taxAmount;

    /**
     * 价税合计
     */
    private BigDecimal amountWithTax;

    /**
     * 购方企业名称
     */
    private String purchaserName;

    /**
     * 购方税号
     */
    private String purchaserTaxNo;

    /**
     * 销方企业名称
     */
    private String sellerName;

    /**
     * 销方税号
     */
    private String sellerTaxNo;

    /**
     * 开票机号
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
     * 收款人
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
     * 来源
     */
    private Integer invoiceOrigin;

    /**
     * 购方租户代码
     */
    private String purchaserTenantCode;

    /**
     * 购方租户
     */
    private Long purchaserTenantId;

    /**
     * 购方公司抬头
     */
    private Long purchaserCompanyId;

    /**
     * 购方组织机构
     */
    private Long purchaserOrgId;

    /**
     * 销方租户ID
     */
    private Long sellerTenantId;

    /**
     * 销方公司抬头
     */
    private Long sellerCompanyId;

    /**
     * 销方组织机构
     */
    private Long sellerOrgId;

    /**
     * 是否红冲
     */
    private Integer redFlag;

    /**
     * 红字通知单编号
     */
    private String redNotificationNo;

    /**
     * 验真状态
     */
    private Integer veriStatus;

    /**
     * 验真请求时间
     */
    private String veriRequestTime;

    /**
     * 验真响应时间
     */
    private String veriResponseTime;

    /**
     * 认证状态
     */
    private Integer authStatus;

    /**
     * 认证后状态
     */
    private Integer authAfterStatus;

    /**
     * 认证类型
     */
    private Integer authStyle;

    /**
     * 所属期
     */
    private String authBussiDate;

    /**
     * 确认月份
     */
    private String authTaxPeriod;

    /**
     * 确认请求时间
     */
    private String authRequestTime;

    /**
     * 确认响应时间
     */
    private String authResponseTime;

    /**
     * 认证状态更新时间
     */
    private String authTime;

    /**
     * 发票颜色
     */
    private Integer invoiceColor;

    /**
     * 发票审核时间
     */
    private String checkTime;

    /**
     * 认证取消时间
     */
    private String authCancelTime;

    /**
     * 有效抵扣税额
     */
    private BigDecimal effectiveTaxAmount;

    /**
     * 用途
     */
    private Integer authUse;

    /**
     * 转出状态
     */
    private Integer turnOutStatus;

    /**
     * 转出类型
     */
    private Long turnOutType;

    /**
     * 转出金额
     */
    private BigDecimal turnOutAmount;

    /**
     * 转出期
     */
    private String turnOutPeriod;

    /**
     * 认证同步状态
     */
    private Integer authSyncStatus;

    /**
     * 认证同步时间
     */
    private String authSyncTime;

    /**
     * 签收时间
     */
    private String elEnsureTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * 弃票人
     */
    private String deposeUserName;

    /**
     * 弃票时间
     */
    private String deposeTime;

    /**
     * 弃票人id
     */
    private Long deposeUserId;

    /**
     * 外部发票ID
     */
    private String vankeInvoiceId;
}
