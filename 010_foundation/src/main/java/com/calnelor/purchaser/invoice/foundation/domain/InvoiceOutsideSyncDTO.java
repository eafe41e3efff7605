/*
 * Holds one invoice synced from an outside source as plain data: a string-to-string header map,
 * line items and image references. Lombok's @Data generates accessors, equals, hashCode and
 * toString, so no logic lives here.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class InvoiceOutsideSyncDTO implements Serializable {

    /**
     * Header fields are loose string pairs, so any key is accepted and none is checked here.
     */
    private Map<String, String> invoiceMain;
    private List<OutsideInvoiceItem> invoiceDetails;
    private List<OutsideInvoiceImage> invoiceImages;

    @Data
    public static class OutsideInvoiceItem {
        private String cargoCode;
        private String cargoName;
        private String itemSpec;
        private String quantityUnit;
        /**
         * Quantities, rates and amounts are text, so callers must parse them and handle empty or
         * malformed values.
         */
        private String quantity;
        private String taxRate;
        private String unitPrice;
        private String amountWithoutTax;
        private String taxAmount;
        private String amountWithTax;
        private String taxRateType;
        /**
         * Toll dates are text with no enforced format.
         */
        private String tollStartDate;
        private String tollEndDate;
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
    }

    @Data
    public static class OutsideInvoiceImage {
        private String imageId;
        private String imageUrl;
        private String imageSheet;
    }


}
