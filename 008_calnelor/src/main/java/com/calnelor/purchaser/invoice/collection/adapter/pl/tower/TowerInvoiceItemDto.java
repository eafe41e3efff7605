/*
 * Carries one line item of a collected invoice (codes, goods, quantities, tax and discount
 * amounts, toll and vehicle data) plus two free-form extension maps. Lombok generates the plain
 * accessors. The two extension maps get hand-written getters instead, which hand back
 * camelCase-keyed copies while the fields keep the keys as they were set.
 */
package com.calnelor.purchaser.invoice.collection.adapter.pl.tower;

import cn.hutool.core.util.StrUtil;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lombok skips generating getters for businessExtend and invoiceExtend because methods with those
 * names are declared below, so every read goes through the key-renaming copies.
 */
@Data
public class TowerInvoiceItemDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "明细ID")
    private Long        id;

    @ApiModelProperty(value = "渠道来源")
    private Integer     generateChannel;

    @ApiModelProperty(value = "明细序号")
    private Integer     itemSequence;

    @ApiModelProperty(value = "发票代码")
    private String      invoiceCode;

    @ApiModelProperty(value = "发票号码")
    private String      invoiceNo;

    @ApiModelProperty(value = "货物或应税劳务代码")
    private String      cargoCode;

    @ApiModelProperty(value = "货物或应税劳务名称")
    private String      cargoName;

    @ApiModelProperty(value = "规格型号")
    private String      itemSpec;

    @ApiModelProperty(value = "商品单位")
    private String      quantityUnit;

    @ApiModelProperty(value = "商品数量")
    private BigDecimal  quantity;

    @ApiModelProperty(value = "商品税率")
    private String      taxRate;

    @ApiModelProperty(value = "不含税单价")
    private BigDecimal  unitPrice;

    @ApiModelProperty(value = "不含税金额")
    private BigDecimal  amountWithoutTax;

    @ApiModelProperty(value = "税额")
    private BigDecimal  taxAmount;

    @ApiModelProperty(value = "含税金额")
    private BigDecimal  amountWithTax;

    @ApiModelProperty(value = "不含税折扣金额")
    private BigDecimal  discountWithoutTax;

    @ApiModelProperty(value = "折扣税额")
    private BigDecimal  discountTax;

    @ApiModelProperty(value = "含税折扣金额")
    private BigDecimal  discountWithTax;

    @ApiModelProperty(value = "折扣率")
    private BigDecimal  discountRate;

    @ApiModelProperty(value = "商品税目")
    private String      taxItem;

    @ApiModelProperty(value = "税编版本号")
    private String      goodsNoVer;

    @ApiModelProperty(value = "税收分类编码")
    private String      goodsTaxNo;

    @ApiModelProperty(value = "税收分类编码")
    private String      goodsErpNo;

    @ApiModelProperty(value = "车牌号")
    private String      plateNumber;

    @ApiModelProperty(value = "车辆类型")
    private String      vehicleType;

    @ApiModelProperty(value = "通行日期起")
    private String      tollStartDate;

    @ApiModelProperty(value = "通行日期止")
    private String      tollEndDate;

    @ApiModelProperty(value = "税收优惠政策  0-不1-享受")
    private String taxPreFlag;

    @ApiModelProperty(value = "享受税收优惠政策内容")
    private String taxPreContent;

    @ApiModelProperty(value = "零税率标志  0-非0税率（默认） 1-出口退税  2-免税  3-不征税   4-普通0税率")
    private Integer taxRateType;

    @ApiModelProperty(value = "扣除额")
    private BigDecimal taxDedunction;

    @ApiModelProperty(value = "折扣行标志  0-默认  1-有折扣")
    private String discountFlag;

    @ApiModelProperty(value = "价格方式  0-默认")
    private String priceMethod;

    /**
     * Only the outer keys of this two-level map are renamed on read. Keys inside each inner map
     * are left as stored.
     */
    private LinkedHashMap<String, Map<String, Object>> businessExtend;

    private LinkedHashMap<String, Object> invoiceExtend;

    /**
     * Builds a new map on every call, so adding or removing entries on the result never changes
     * the field. The inner maps themselves are the same references, so edits inside them do reach
     * the stored data.
     */
    public LinkedHashMap<String, Map<String, Object>> getBusinessExtend() {
        LinkedHashMap<String, Map<String, Object>> map = new LinkedHashMap<>();
        // Null and empty are treated alike and give an empty map, never null.
        if (null == businessExtend || businessExtend.isEmpty()) {
            return map;
        }
        // Iteration follows insertion order, so the copy keeps the original order. If two keys
        // such as "tax_no" and "taxNo" both map to "taxNo", the later one overwrites the earlier.
        for (String key : businessExtend.keySet()) {
            // 将snake变量名改为java的camel
            map.put(StrUtil.toCamelCase(key), businessExtend.get(key));
        }
        return map;
    }

    /**
     * Same renaming as getBusinessExtend, e.g. "invoice_type" becomes "invoiceType". Values are
     * put in by reference, not copied.
     */
    public LinkedHashMap<String, Object> getInvoiceExtend() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // A missing map reads as empty, so callers can iterate without a null check.
        if (null == invoiceExtend || invoiceExtend.isEmpty()) {
            return map;
        }
        for (String key : invoiceExtend.keySet()) {
            // 将snake变量名改为java的camel
            map.put(StrUtil.toCamelCase(key), invoiceExtend.get(key));
        }
        return map;
    }
}
