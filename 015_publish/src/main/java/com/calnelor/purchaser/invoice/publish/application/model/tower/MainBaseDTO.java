/*
 * Carries the header values of one invoice, as the field comments describe them: status, tax rate,
 * amounts, buyer and seller identity, contact and bank details, tenant, company and org ids,
 * red-invoice markers, issuer names and a remark, on top of whatever BaseDTO holds. It has no
 * behaviour of its own beyond what Lombok generates; no field is validated or derived here, so the
 * three amounts are stored exactly as they are set and are not checked against one another.
 */
package com.calnelor.purchaser.invoice.publish.application.model.tower;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok's generated equals and hashCode first apply the BaseDTO comparison and then compare every
 * field declared here, so two copies that differ only in an inherited field are unequal.
 * BigDecimal fields compare with their scale, so amounts of 1.0 and 1.00 make otherwise identical
 * objects unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MainBaseDTO extends BaseDTO{
    /**
     * When instances go through Java serialization, this fixed value is the version check, and
     * changing it makes copies serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 发票状态
     */
    private Integer status;
    /**
     * 纸票开具时间
     */
    private String paperDrewDate;
    /**
     * 税率
     */
    private String taxRate;
    /**
     * 不含税金额
     */
    private BigDecimal amountWithoutTax;
    /**
     * 税额
     */
    private BigDecimal taxAmount;
    /**
     * 总金额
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
     * 机器编码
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
     * 收款人姓名
     */
    private String cashierName;
    /**
     * 复核人姓名
     */
    private String checkerName;
    /**
     * 开票人姓名
     */
    private String invoicerName;
    /**
     * 来源
     */
    private Integer invoiceOrigin;
    /**
     * 采购方租户代码
     */
    private String purchaserTenantCode;
    /**
     * 采购方租户id
     */
    private Long purchaserTenantId;
    /**
     * 采购方公司id
     */
    private Long purchaserCompanyId;
    /**
     * 采购方组织id
     */
    private Long purchaserOrgId;
    /**
     * 销方租户id
     */
    private Long sellerTenantId;
    /**
     * 销方公司id
     */
    private Long sellerCompanyId;
    /**
     * 销方orgid
     */
    private Long sellerOrgId;
    /**
     * 红票标志
     */
    private Integer redFlag;
    /**
     * 红字发票通知单号
     */
    private String redNotificationNo;
    /**
     * 税种
     */
    private String taxCategory;
    /**
     * 发票票种
     */
    private String industryIssueType;
    /**
     * 发票介质
     */
    private String invoiceMedium;
    /**
     * 发票种类
     */
    private String invoiceType;
    /**
     * 发票颜色
     */
    private Integer invoiceColor;
    /**
     * 购方地址
     */
    private String purchaserAddress;
    /**
     * 购方电话
     */
    private String purchaserTel;
    /**
     * 购方地址电话
     */
    private String purchaserAddrTel;
    /**
     * 购方银行 银行名称
     */
    private String purchaserBankName;
    /**
     * 购方银行 银行账号
     */
    private String purchaserBankAccount;
    /**
     * 购方银行账号_银行名称
     */
    private String purchaserBankNameAccount;
    /**
     * 销方地址
     */
    private String sellerAddress;
    /**
     * 销方电话
     */
    private String sellerTel;
    /**
     * 销方地址电话
     */
    private String sellerAddrTel;
    /**
     * 销方银行 银行名称
     */
    private String sellerBankName;
    /**
     * 销方银行 银行账号
     */
    private String sellerBankAccount;
    /**
     * 销方银行账号_银行名称
     */
    private String sellerBankNameAccount;
    /**
     * 备注
     */
    private String remark;
}
