/*
 * Carries one goods line of an invoice (发票商品明细) and converts it to and from the store's field-code
 * map via EntityValues. Lombok supplies accessors, a builder and both constructors, and fromOQSMap
 * needs the no-argument constructor.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票商品明细
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceItem}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceItem implements Serializable {

    private Long id;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String areaUnit;
    private String cargoCode;
    private String cargoName;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String discountFlag;
    private BigDecimal discountRate;
    private BigDecimal discountTax;
    private BigDecimal discountWithoutTax;
    private BigDecimal discountWithTax;
    private String entryName;
    private String expenseName;
    private String goodsErpNo;
    private String goodsNoVer;
    private String goodsTaxNo;
    /**
     * Field code "invoice_item_and_invoice_main_relation_id"; invoiceItemAndInvoiceViewRelationId
     * maps to "invoice_item_and_invoice_view_relation_id".
     */
    private Long invoiceItemAndInvoiceMainRelationId;
    private Long invoiceItemAndInvoiceViewRelationId;
    private String itemSpec;
    private String placeOfOccurrence;
    private String plateNumber;
    private String priceMethod;
    /**
     * quantity is a BigDecimal; a Double from the store is parsed from its text, so 2.5 stays 2.5.
     */
    private BigDecimal quantity;
    private String quantityUnit;
    private String realEstateNo;
    /**
     * A String, so a stored number 3 reads back as "3".
     */
    private String rowNum;
    private BigDecimal taxAmount;
    private BigDecimal taxDedunction;
    private String taxIncentivesType;
    private String taxItem;
    private String taxPreContent;
    private String taxPreFlag;
    /**
     * taxRate is a String. A stored BigDecimal 0.13 reads back as "0.13", and 1E+1 reads back as
     * "10" because toPlainString avoids exponent notation.
     */
    private String taxRate;
    private String taxRateType;
    private Long tenantId;
    /**
     * tollEndDate and tollStartDate are LocalDateTime, so date-only text in "yyyy-MM-dd" or
     * yyyyMMdd form reads back as midnight.
     */
    private LocalDateTime tollEndDate;
    private LocalDateTime tollStartDate;
    private BigDecimal unitPrice;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private String vehicleType;

    /**
     * Writes non-null fields only, with LocalDateTime values as epoch milliseconds.
     */
    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceItem.class);
    }

    /**
     * A null map gives null.
     */
    public static InvoiceItem fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceItem::new);
    }
}
