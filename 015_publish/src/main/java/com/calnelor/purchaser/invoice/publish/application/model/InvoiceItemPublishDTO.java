/*
 * Serializable holder for one invoice line's goods, quantity, price, tax, discount, toll and
 * tax-classification values, with getters, setters, equals, hashCode and toString all generated by
 * Lombok's @Data. No code here links the amount fields, so keeping amountWithTax equal to
 * amountWithoutTax plus taxAmount is the job of whoever fills the object. Rates and flags are held
 * as strings, while money and quantities use BigDecimal.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 发票明细
 */
@Data
public class InvoiceItemPublishDTO implements Serializable {

    /**
     * Boxed, so it stays null until set; like every field it feeds the generated equals and
     * hashCode, so two lines sharing an id but differing in any amount are not equal.
     */
    private Long id;

    /**
     * 货物或应税行为编码
     */
    private String cargoCode;

    /**
     * 货物或应税行为名称
     */
    private String cargoName;

    /**
     * 规格型号
     */
    private String itemSpec;

    /**
     * 计量单位
     */
    private String quantityUnit;

    /**
     * 数量
     */
    private BigDecimal quantity;

    /**
     * 增值税税率
     */
    private String taxRate;

    /**
     * 单价
     */
    private BigDecimal unitPrice;

    /**
     * 税额
     */
    private BigDecimal taxAmount;

    /**
     * 金额
     */
    private BigDecimal amountWithoutTax;

    /**
     * 含税金额 金额+税额
     */
    private BigDecimal amountWithTax;

    /**
     * 税率类型
     */
    private String taxRateType;

    /**
     * 通行费开始时间
     */
    private Long tollStartDate;

    /**
     * 通行费结束时间
     */
    private Long tollEndDate;

    /**
     * 车牌号
     */
    private String plateNumber;

    /**
     * 车辆类型
     */
    private String vehicleType;

    /**
     * 折扣金额，不含税
     */
    private BigDecimal discountWithoutTax;

    /**
     * 折扣税额
     */
    private BigDecimal discountTax;

    /**
     * 折扣金额，含税
     */
    private BigDecimal discountWithTax;

    /**
     * 折扣率
     */
    private BigDecimal discountRate;

    /**
     * 增值税特殊管理字段
     */
    private String taxItem;

    /**
     * 税收分类编码版本号
     */
    private String goodsNoVer;

    /**
     * 税收分类简码
     */
    private String goodsTaxNo;

    /**
     * 自定义行业分类编码
     */
    private String goodsErpNo;

    /**
     * 是否含有税前扣除
     */
    private String taxPreFlag;

    /**
     *税前扣除说明
     */
    private String taxPreContent;

    /**
     * 可抵扣税额
     */
    private BigDecimal taxDedunction;

    /**
     * 折扣行标志 0正常 1折扣行 2被折扣行
     */
    private String discountFlag;

    /**
     * 价格方式 0含税价 1不含税价 2无税价
     */
    private String priceMethod;

}
