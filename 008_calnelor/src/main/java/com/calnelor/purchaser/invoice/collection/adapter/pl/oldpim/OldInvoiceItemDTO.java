package com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 老发票池发票明细
 */
@Data
public class OldInvoiceItemDTO {

    /** 货物编码 */
    private String cargoCode;

    /** 货物名称 */
    private String cargoName;

    /** 规格型号 */
    private String itemSpec;

    /** 单位 */
    private String quantityUnit;

    /** 数量 */
    private BigDecimal quantity;

    /** 单价 */
    private BigDecimal unitPrice;

    /** 税率 */
    private String taxRate;

    /** 税率类型 */
    private Integer taxRateType;

    /** 税额 */
    private BigDecimal taxAmount;

    /** 不含税金额 */
    private BigDecimal amountWithoutTax;

    /** 含税金额 */
    private BigDecimal amountWithTax;

    /** 折扣不含税金额 */
    private BigDecimal discountWithoutTax;

    /** 折扣税额 */
    private BigDecimal discountTax;

    /** 折扣含税金额 */
    private BigDecimal discountWithTax;

    /** 折扣率 */
    private BigDecimal discountRate;

    /** 扣除额 */
    private BigDecimal taxDedunction;

    /** 车牌号 */
    private String plateNumber;

    /** 车辆类型 */
    private String vehicleType;

    /** 通行日期起（yyyyMMdd） */
    private String tollStartDate;

    /** 通行日期止（yyyyMMdd） */
    private String tollEndDate;

    /** 税目 */
    private String taxItem;

    /** 编码版本号 */
    private String goodsNoVer;

    /** 税收分类编码 */
    private String goodsTaxNo;

    /** 企业商品编码 */
    private String goodsErpNo;

    /** 是否享受税收优惠政策 */
    private String taxPreFlag;

    /** 税收优惠内容 */
    private String taxPreContent;

    /** 折扣标识 */
    private String discountFlag;

    /** 含税标识 */
    private String priceMethod;

    /** 创建时间 */
    private Date createTime;

    /** 创建人ID */
    private Long createUserId;

    /** 创建人 */
    private String createUserName;

    /** 更新时间 */
    private Date updateTime;

    /** 更新人ID */
    private Long updateUserId;

    /** 更新人 */
    private String updateUserName;
}
