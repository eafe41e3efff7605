/*
 * Describes one invoice line sent by the invoice manager, tied to its invoice by invoiceNo and
 * invoiceCode; every value is text except taxRateType.
 */
package com.calnelor.purchaser.invoice.publish.application.model.phoenix;

import lombok.Data;

/**
 * 发票管理推送的发票明细（金额以文本发送）
 */
@Data
public class PimDistributeDetailBean {

    private String invoiceNo;

    private String invoiceCode;

    private String cargoCode;

    private String cargoName;

    private String itemSpec;

    private String quantityUnit;

    private String quantity;

    private String taxRate;

    private String unitPrice;

    private String amountWithoutTax;

    private String taxAmount;

    private String amountWithTax;

    /**
     * The discount amounts follow the same without-tax, tax and with-tax trio as the line amounts,
     * plus a rate, all as text.
     */
    private String discountWithoutTax;

    private String discountTax;

    private String discountWithTax;

    private String discountRate;

    private String taxItem;

    private String goodsNoVer;

    private String goodsTaxNo;

    private String goodsErpNo;

    private String plateNumber;

    private String vehicleType;

    private String tollStartDate;

    private String tollEndDate;

    /**
     * taxPreFlag and taxPreContent travel as a pair of texts.
     */
    private String taxPreFlag;

    private String taxPreContent;

    private Integer taxRateType;

    private String taxDedunction;

    private String discountFlag;

    private String priceMethod;
}
