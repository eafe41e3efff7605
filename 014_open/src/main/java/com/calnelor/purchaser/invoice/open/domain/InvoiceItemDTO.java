/*
 * Holds one invoice line with amounts and quantity as BigDecimal and codes, rates and dates as
 * strings, filled through Lombok setters.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 发票明细
 */
@Data
public class InvoiceItemDTO {

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private BigDecimal quantity;

    private BigDecimal unitPrice;

    private String taxRate;

    private String goodsTaxNo;

    private String goodsNoVer;

    private Long id;

    private String cargoCode;

    private String cargoName;

    private String itemSpec;

    private String quantityUnit;

    /**
     * taxRateType is a String here but an Integer in OldPimInvoiceItem, so mapping between them
     * needs a conversion.
     */
    private String taxRateType;

    private String plateNumber;

    private String vehicleType;

    private String tollStartDate;

    private String tollEndDate;

    private String taxPreFlag;

    private String taxPreContent;

    /**
     * The field name taxDedunction matches the one in OldPimInvoiceItem, so name-based copying
     * lines the two up.
     */
    private BigDecimal taxDedunction;

    private Integer rowNum;

    private BigDecimal discountWithoutTax;

    private BigDecimal discountTax;

    private BigDecimal discountWithTax;

    private BigDecimal discountRate;

    private String taxItem;

    private String goodsErpNo;

    private String discountFlag;

    /**
     * priceMethod is a Long, the same type as in OldPimInvoiceItem.
     */
    private Long priceMethod;

    private String taxIncentivesType;

    private String expenseName;

    private String placeOfOccurrence;

    private String entryName;

    private String realEstateNo;

    private String areaUnit;
}
