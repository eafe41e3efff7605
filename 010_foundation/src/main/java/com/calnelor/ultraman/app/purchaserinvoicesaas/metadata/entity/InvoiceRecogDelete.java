/*
 * Keeps a deleted image's record as typed fields: the invoice's amounts, the parties and three
 * image URLs. It converts the record into and back from the store's map through EntityValues.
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
 * 已删除影像记录
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceRecogDelete}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceRecogDelete implements Serializable {

    private Long id;
    private String allElectricInvoiceNo;
    /**
     * Three BigDecimal amounts. Lombok's equals treats 5.0 and 5.00 as different values, so
     * compare them with compareTo when matching records.
     */
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String bizOrderNo;
    private LocalDateTime createTime;
    private String createUserName;
    private String deleteRemark;
    private String invoiceCode;
    private String invoiceNo;
    private String invoiceType;
    private Long orgId;
    private LocalDateTime paperDrewDate;
    private String purchaserName;
    private String purchaserTaxNo;
    /**
     * Three separate image URL strings. Any of them may be null, and a null one is then left out
     * of the map.
     */
    private String recogChargeImageUrl;
    private String recogDeductionImageUrl;
    private String recogDeleteWay;
    private String recogInvoiceImageUrl;
    private LocalDateTime recogTime;
    private String sellerName;
    private String sellerTaxNo;
    private BigDecimal taxAmount;
    private String tenantCode;
    private Long tenantId;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceRecogDelete.class);
    }

    /**
     * Hands instance creation to EntityValues through the constructor reference.
     */
    public static InvoiceRecogDelete fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceRecogDelete::new);
    }
}
