/*
 * Holds one invoice record as a flat Lombok bean: identifying numbers, amounts, purchaser and
 * seller details, workflow statuses for audit, payment, authentication and verification, and
 * generic extension slots. No field is validated or derived from another. Timestamps, periods and
 * most flags are kept as plain Strings, while money uses BigDecimal and identifiers use boxed
 * Long.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. With no final
 * fields, the generated constructor takes no arguments, so every field starts as null.
 */
@Data
public class PhoenixInvoiceView {
    /**
     * Being a boxed Long, id stays null until set. The generated equals compares all fields, so
     * two views with the same id but any other differing field are unequal.
     */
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
     * 发票不含税金额
     */
    private BigDecimal amountWithoutTax;
    /**
     * 发票税额
     */
    private BigDecimal taxAmount;
    /**
     * 发票含税金额
     */
    private BigDecimal amountWithTax;
    /**
     * 购方名称
     */
    private String  purchaserName;
    /**
     * 购方税号
     */
    private String  purchaserTaxNo;
    /**
     * Address, phone and bank details exist both as separate fields here and as the combined
     * purchaserAddrTel-style fields further down; nothing in the class links the two forms, so
     * each must be set on its own.
     */
    private String  purchaserAddress;
    private String  purchaserTel;
    private String  purchaserBankName;
    private String  purchaserBankAccount;
    private String  sellerAddress;
    private String  sellerTel;
    private String  sellerBankName;
    private String  sellerBankAccount;
    private String sellerName;
    private String sellerTaxNo;
    private String machineCode;
    private String checkCode;
    private String cipherText;
    private String cashierName;
    private String checkerName;
    private String invoicerName;
    private String purchaserAddrTel;
    private String purchaserBankNameAccount;
    private String sellerAddrTel;
    private String sellerBankNameAccount;
    private String invoiceRemark;
    private String originInvoiceNo;
    private String originInvoiceCode;
    private String originAllElectricInvoiceNo;
    private String issueFlag;
    private String issueName;
    private String issueTaxNo;
    private String specialInvoiceFlag;
    private String tenantName;
    private String saleListFlag;
    private String areaCode;
    private String areaName;
    private Long tenantId;
    private String tenantCode;
    /**
     * createTime and the other time and date fields are Strings with no format checked here, so
     * any text is accepted and comparison or sorting works on characters, not on time.
     */
    private String createTime;
    private Long orgId;
    private String paperDrewDate;
    private String invoiceColor;
    private String invoiceStatus;
    // 发票来源
    private String invoiceOrig;
    //全电发票号码
    private String allElectricInvoiceNo;
    //合作标识
    private String cooperateFlag;

    // 合规状态
    private String complianceStatus;

    /**
     * Each status and remark below is free text; the class imposes no fixed set of values.
     */
    private String retreatStatus;
    private String retreatRemark;
    private String hangStatus;
    private String hangRemark;
    private String signForStatus;
    private String signForTime;
    private String chargeUpStatus;
    private String chargeUpPeriod;
    private String chargeUpNo;
    private String paymentStatus;
    private String paymentNo;
    private String paymentDate;
    private String blackStatus;
    private String blackRemark;
    private String turnOutStatus;
    private String turnOutType;
    /**
     * The generated equals uses BigDecimal.equals, which is scale-sensitive: a turnOutAmount of
     * 1.0 differs from 1.00, so otherwise identical views compare unequal.
     */
    private BigDecimal turnOutAmount;
    private String turnOutPeriod;
    private String auditStatus;
    private String auditName;
    private String auditRemark;
    private String auditTime;
    /**
     * The three reserve amounts are independent fields; nothing checks that the amount without tax
     * plus the tax equals the amount with tax, so values of 100, 13 and 110 are accepted together.
     */
    private BigDecimal reserveAmountWithoutTax;
    private BigDecimal reserveTaxAmount;
    private BigDecimal reserveAmountWithTax;
    //购方企业ID
    private Long purchaserCompanyId;
    //购方企业编码
    private String purchaserNo;
    //业务类型
    private String invoiceBusinessType;
    //销方企业ID
    private Long sellerCompanyId;
    //销方企业编码
    private String sellerNo;
    // 识别状态
    private String recogStatus;
    // 识别时间
    private String recogTime;
    // 匹配状态
    private String matchStatus;
    // 匹配时间
    private String matchTime;
    // 匹配金额
    private BigDecimal matchAmount;
    //订单号
    private String businessOrderNo;
    //订单来源
    private String businessOrderOrigin;
    private String orgCode;
    /**
     * The ext fields are generic String slots with no meaning defined in this class; the numbering
     * continues at ext26.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String ext10;
    private String ext11;
    private String ext12;
    private String ext13;
    private String ext14;
    private String ext15;
    private String ext16;
    private String ext17;
    private String ext18;
    private String ext19;
    private String ext20;
    private String ext21;
    private String ext22;
    private String ext23;
    private String ext24;
    private String ext25;
    private String updateTime;
    private Long createUserId;
    private Long updateUserId;
    private String createUserName;
    private String updateUserName;
    private Long checkUserId;
    private String checkUserName;
    private String checkTime;
    private String authStyle;
    private String authUse;
    private String authRemark;
    private String authStatus;
    private BigDecimal effectiveTaxAmount;
    private String noAuthReason;
    private String authBussiDate;
    private String authTaxPeriod;
    private Long verifyUserId;
    private String verifyUserName;
    private String verifyTime;
    /**
     * verifyNumber is a boxed Long that is null when unset, so unboxing it to a long without a
     * check throws NullPointerException.
     */
    private Long verifyNumber;
    private String verifyRemark;
    private String verifyStatus;
    private String verifySignStatus;
    private String taxTaskId;
    private String dataStatus;
    private String elTime;
    /**
     * taxRate is a String rather than a number, so any arithmetic on it must parse it first.
     */
    private String taxRate;
    private String elSyncFlag;
    private String bizOrderNo;
    private String functionGroup;
    private String functionGroupWay;
    private String redStatus;
    private String isSendException;
    private String isNeedAuth;
    private String isTaxCancelAuth;
    private String taxCancelAuthTime;
    private String authCancelTime;
    /**
     * ext26 to ext35 continue the extension slots started at ext1 and behave the same way.
     */
    private String ext26;
    private String ext27;
    private String ext28;
    private String ext29;
    private String ext30;
    private String ext31;
    private String ext32;
    private String ext33;
    private String ext34;
    private String ext35;
    private String recogUserName;
    private String systemSource;
    //发票入账状态
    private String entryStatus;

}
