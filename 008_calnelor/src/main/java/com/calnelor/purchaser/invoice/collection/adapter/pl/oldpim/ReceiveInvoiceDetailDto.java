package com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim;

import java.io.Serializable;
import lombok.Data;

/**
 * 接收发票的明细行
 */
@Data
public class ReceiveInvoiceDetailDto implements Serializable {

    /** 货物编码 */
    private String cargoCode;

    /** 货物名称 */
    private String cargoName;

    /** 规格型号 */
    private String itemSpec;

    /** 单位 */
    private String quantityUnit;

    /** 数量 */
    private String quantity;

    /** 单价 */
    private String unitPrice;

    /** 税率 */
    private String taxRate;

    /** 税率类型 */
    private Integer taxRateType;

    /** 税额 */
    private String taxAmount;

    /** 不含税金额 */
    private String amountWithoutTax;

    /** 含税金额 */
    private String amountWithTax;

    /** 折扣不含税金额 */
    private String discountWithoutTax;

    /** 折扣税额 */
    private String discountTax;

    /** 折扣含税金额 */
    private String discountWithTax;

    /** 折扣率 */
    private String discountRate;

    /** 扣除额 */
    private String taxDedunction;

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
}
