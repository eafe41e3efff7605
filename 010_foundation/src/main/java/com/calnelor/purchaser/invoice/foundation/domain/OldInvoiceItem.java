/*
 * One line item of an invoice in the old invoice system, giving goods name, spec, unit, quantity,
 * price, tax rate, amounts with and without tax, discount figures, tax classification codes,
 * vehicle and toll fields, and audit data.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.Date;

import lombok.Data;

/**
 * 老发票系统发票明细
 */
@Data
public class OldInvoiceItem {
    private String cargoCode;
    private Long id;
    private Long createUserId;
    private Long updateUserId;
    private String createUserName;
    private String updateUserName;
    private String cargoName;
    private String itemSpec;
    private String quantityUnit;
    /**
     * Quantity, price, rate and amount fields are kept as text, so they must be parsed before any
     * arithmetic.
     */
    private String quantity;
    private String taxRate;
    private String unitPrice;
    private String taxAmount;
    private String amountWithoutTax;
    private String amountWithTax;
    private Integer taxRateType;
    private String plateNumber;
    private String vehicleType;
    private String discountWithoutTax;
    private String discountTax;
    private String discountWithTax;
    private String discountRate;
    private String taxItem;
    private String goodsNoVer;
    private String goodsTaxNo;
    private String goodsErpNo;
    private String taxPreFlag;
    private String taxPreContent;
    private String taxDedunction;
    private String discountFlag;
    private String priceMethod;
    private Integer rowNum;
    private String tollStartDate;
    private String tollEndDate;
    private Date createTime;
    private Date updateTime;
}
