/*
 * One business order detail line as returned. It carries item data, quantity and prices, and
 * amounts with tax, without tax and as tax, both for the line and for inner and outer discounts
 * and prepayments. Amounts already used and abandoned-frozen amounts follow, with two string maps
 * at the end. Money values are BigDecimal, while taxRate, status and the times are strings.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.math.BigDecimal;
import java.util.Map;
import lombok.Data;

/**
 * 中台返回的业务单明细
 */
@Data
public class MsBizOrderDetailOpenDTO {

    private String bizOrderNo;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private BigDecimal outerDiscountWithTax;

    private BigDecimal outerDiscountWithoutTax;

    private BigDecimal innerDiscountWithTax;

    private BigDecimal innerDiscountWithoutTax;

    private BigDecimal outerPrepayAmountWithTax;

    private BigDecimal outerPrepayAmountWithoutTax;

    private BigDecimal innerPrepayAmountWithTax;

    private BigDecimal innerPrepayAmountWithoutTax;

    private String bizOrderDetailNo;

    private String detailCategory;

    private String itemCode;

    private String itemName;

    private String itemShortName;

    private String specifications;

    private String unit;

    private BigDecimal quantity;

    private BigDecimal unitPrice;

    /**
     * The tax rate is a string, unlike the BigDecimal amounts around it, so nothing here parses it
     * as a number.
     */
    private String taxRate;

    private BigDecimal outerDiscountTax;

    private BigDecimal innerDiscountTax;

    private BigDecimal outerPrepayAmountTax;

    private BigDecimal innerPrepayAmountTax;

    private String goodsTaxNo;

    private String taxConvertCode;

    private String taxPre;

    private String taxPreCon;

    private BigDecimal zeroTax;

    private String status;

    private String createTime;

    private String createUser;

    private String updateTime;

    private String updateUser;

    private Long bizOrderDetailId;

    private BigDecimal unitPriceWithTax;

    private BigDecimal alreadyAmountWithTax;

    private BigDecimal alreadyAmountWithoutTax;

    private BigDecimal alreadyTaxAmount;

    private BigDecimal abandonFreezeAmountWithTax;

    private BigDecimal abandonFreezeAmountWithoutTax;

    private BigDecimal abandonFreezeAmountTaxAmount;

    private BigDecimal deductions;

    private String goodsNoVer;

    /**
     * Free-form attributes keyed by string; no fixed key set is defined, unlike the ExtendedAttrs
     * class of the upload DTO.
     */
    private Map<String, String> detailBusinessAttrs;

    private Map<String, String> detailExtendedAttrs;
}
