/*
 * Carries the data for a request that pushes an invoice to logistics: amounts, invoice
 * identifiers, and purchaser, seller, receiver and sender party details. Lombok generates getters,
 * setters, toString and equals/hashCode over every field, so it is a plain mutable holder with no
 * checks. The int fields default to 0 when unset, while the object-typed ones stay null. Because
 * equals and hashCode cover all fields, changing any field after storing an instance in a
 * hash-based collection changes its hash.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.math.BigDecimal;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 推送发票给物流请求参数
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class PushLogisticsRequest {

    /**
     * 价税合计
     */
    private BigDecimal amountWithTax;

    /**
     * 金额（无税）
     */
    private BigDecimal amountWithoutTax;

    /**
     * 税额
     */
    private BigDecimal taxAmount;

    /**
     * 业务单号
     */
    private String bussinessNo;

    /**
     * 运输物品编码
     */
    private String goodsCode;

    /**
     * 运输物品名称
     */
    private String goodsName;

    /**
     * 运输物品来源
     */
    private int goodsOrig;

    /**
     * 货物种类
     */
    private int goodsType;

    /**
     * 运输物品URL
     */
    private String goodsUrl;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票张数
     */
    private int invoiceSheet;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 发票URL
     */
    private String invoiceUrl;

    /**
     * 开票日期
     */
    private String paperDrewDate;

    /**
     * 购买方地址
     */
    private String purchaserAddress;

    /**
     * 购买方名称
     */
    private String purchaserName;

    /**
     * 购买方代码
     */
    private String purchaserNo;

    /**
     * 购买方税号
     */
    private String purchaserTaxNo;

    /**
     * 购买方电话
     */
    private String purchaserTel;

    /**
     * 接收方地址
     */
    private String receiverAddr;

    /**
     * Receiver's city as free text, with no format or presence check here; it stays null unless
     * set.
     */
    private String receiverCity;

    /**
     * 接收方公司ID
     */
    private Long receiverCompanyId;

    /**
     * Receiver company name, kept separately from receiverCompanyId; nothing in this class checks
     * that the two refer to the same company, so callers must set both consistently.
     */
    private String receiverCompanyName;

    /**
     * Receiver district as free text, null unless set, alongside receiverProvince and
     * receiverCity.
     */
    private String receiverDistrict;

    /**
     * 接收方组id
     */
    private Long receiverGroupId;

    /**
     * 接收人名称
     */
    private String receiverName;

    /**
     * 接收方组织id
     */
    private Long receiverOrgId;

    /**
     * 接收方省份
     */
    private String receiverProvince;

    /**
     * 接收方税号
     */
    private String receiverTaxNo;

    /**
     * 接收方电话号码
     */
    private String receiverTel;

    /**
     * 销售方地址
     */
    private String sellerAddress;

    /**
     * 销售方名称
     */
    private String sellerName;

    /**
     * 销售方代码
     */
    private String sellerNo;

    /**
     * 销售方税号
     */
    private String sellerTaxNo;

    /**
     * 销售方电话
     */
    private String sellerTel;

    /**
     * 发起方公司id
     */
    private Long senderCompanyId;

    /**
     * 发起方公司名称
     */
    private String senderCompanyName;

    /**
     * 发起方组id
     */
    private Long senderGroupId;

    /**
     * 发起方组织id
     */
    private Long senderOrgId;

    /**
     * 发起方角色
     */
    private int senderRole;

    /**
     * 发起方税号
     */
    private String senderTaxNo;
}
