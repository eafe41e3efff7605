/*
 * Lombok-backed holder for optional invoice detail fields such as land VAT, transport, real estate
 * and lease details; @Data generates accessors, equals, hashCode and toString, and nothing is
 * validated, so any field may be null.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

@Data
public class SpecialAdditionContent {

    /**
     * 土地增值税项目编号
     */
    private String landVatItemNo;
    /**
     * Boxed Boolean, so it may be null; unboxing it without a check throws NullPointerException.
     */
    private Boolean crossCitySign;
    private String placeOfOccurrence;
    private String entryName;

    private String place;

    private String toolType;
    /**
     * 品牌
     */
    private String toolBrand;
    /**
     * 货物、劳务或服务名称
     */
    private String nameOfGoods;
    /**
     * 始发地
     */
    private String placeOfShipment;
    /**
     * 目的地
     */
    private String destination;
    /**
     * 不动产地址
     */
    private String realEstateAddress;
    /**
     * 不动产代码
     */
    private String realEstateCode;
    /**
     * Prices are held as strings, so no numeric format or scale is enforced here.
     */
    private String taxablePrice;
    /**
     * 成交价格
     */
    private String transactionPrice;
    /**
     * 不动产所在地
     */
    private String realEstatePlace;
    /**
     * 不动产证号
     */
    private String realEstateNo;
    /**
     * 面积单位
     */
    private String areaUnit;
    /**
     * 租赁期限起
     */
    private String leaseTermStart;
    /**
     * 租赁期限止
     */
    private String leaseTermEnd;
    /**
     * 租赁期限
     */
    private String leaseTerm;

}
