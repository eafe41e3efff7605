package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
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
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceRecogDelete.ID.code(), id);
        }
        if (allElectricInvoiceNo != null) {
            map.put(EntityMeta.InvoiceRecogDelete.ALL_ELECTRIC_INVOICE_NO.code(), allElectricInvoiceNo);
        }
        if (amountWithoutTax != null) {
            map.put(EntityMeta.InvoiceRecogDelete.AMOUNT_WITHOUT_TAX.code(), amountWithoutTax);
        }
        if (amountWithTax != null) {
            map.put(EntityMeta.InvoiceRecogDelete.AMOUNT_WITH_TAX.code(), amountWithTax);
        }
        if (bizOrderNo != null) {
            map.put(EntityMeta.InvoiceRecogDelete.BIZ_ORDER_NO.code(), bizOrderNo);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceRecogDelete.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceRecogDelete.CREATE_USER_NAME.code(), createUserName);
        }
        if (deleteRemark != null) {
            map.put(EntityMeta.InvoiceRecogDelete.DELETE_REMARK.code(), deleteRemark);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.InvoiceRecogDelete.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.InvoiceRecogDelete.INVOICE_NO.code(), invoiceNo);
        }
        if (invoiceType != null) {
            map.put(EntityMeta.InvoiceRecogDelete.INVOICE_TYPE.code(), invoiceType);
        }
        if (orgId != null) {
            map.put(EntityMeta.InvoiceRecogDelete.ORG_ID.code(), orgId);
        }
        if (paperDrewDate != null) {
            map.put(EntityMeta.InvoiceRecogDelete.PAPER_DREW_DATE.code(), EntityValues.toEpochMilli(paperDrewDate));
        }
        if (purchaserName != null) {
            map.put(EntityMeta.InvoiceRecogDelete.PURCHASER_NAME.code(), purchaserName);
        }
        if (purchaserTaxNo != null) {
            map.put(EntityMeta.InvoiceRecogDelete.PURCHASER_TAX_NO.code(), purchaserTaxNo);
        }
        if (recogChargeImageUrl != null) {
            map.put(EntityMeta.InvoiceRecogDelete.RECOG_CHARGE_IMAGE_URL.code(), recogChargeImageUrl);
        }
        if (recogDeductionImageUrl != null) {
            map.put(EntityMeta.InvoiceRecogDelete.RECOG_DEDUCTION_IMAGE_URL.code(), recogDeductionImageUrl);
        }
        if (recogDeleteWay != null) {
            map.put(EntityMeta.InvoiceRecogDelete.RECOG_DELETE_WAY.code(), recogDeleteWay);
        }
        if (recogInvoiceImageUrl != null) {
            map.put(EntityMeta.InvoiceRecogDelete.RECOG_INVOICE_IMAGE_URL.code(), recogInvoiceImageUrl);
        }
        if (recogTime != null) {
            map.put(EntityMeta.InvoiceRecogDelete.RECOG_TIME.code(), EntityValues.toEpochMilli(recogTime));
        }
        if (sellerName != null) {
            map.put(EntityMeta.InvoiceRecogDelete.SELLER_NAME.code(), sellerName);
        }
        if (sellerTaxNo != null) {
            map.put(EntityMeta.InvoiceRecogDelete.SELLER_TAX_NO.code(), sellerTaxNo);
        }
        if (taxAmount != null) {
            map.put(EntityMeta.InvoiceRecogDelete.TAX_AMOUNT.code(), taxAmount);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceRecogDelete.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceRecogDelete.TENANT_ID.code(), tenantId);
        }
        return map;
    }

    public static InvoiceRecogDelete fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceRecogDelete entity = new InvoiceRecogDelete();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceRecogDelete.ID.code()));
        entity.allElectricInvoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.ALL_ELECTRIC_INVOICE_NO.code()));
        entity.amountWithoutTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceRecogDelete.AMOUNT_WITHOUT_TAX.code()));
        entity.amountWithTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceRecogDelete.AMOUNT_WITH_TAX.code()));
        entity.bizOrderNo = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.BIZ_ORDER_NO.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceRecogDelete.CREATE_TIME.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.CREATE_USER_NAME.code()));
        entity.deleteRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.DELETE_REMARK.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.INVOICE_CODE.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.INVOICE_NO.code()));
        entity.invoiceType = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.INVOICE_TYPE.code()));
        entity.orgId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecogDelete.ORG_ID.code()));
        entity.paperDrewDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceRecogDelete.PAPER_DREW_DATE.code()));
        entity.purchaserName = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.PURCHASER_NAME.code()));
        entity.purchaserTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.PURCHASER_TAX_NO.code()));
        entity.recogChargeImageUrl = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.RECOG_CHARGE_IMAGE_URL.code()));
        entity.recogDeductionImageUrl = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.RECOG_DEDUCTION_IMAGE_URL.code()));
        entity.recogDeleteWay = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.RECOG_DELETE_WAY.code()));
        entity.recogInvoiceImageUrl = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.RECOG_INVOICE_IMAGE_URL.code()));
        entity.recogTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceRecogDelete.RECOG_TIME.code()));
        entity.sellerName = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.SELLER_NAME.code()));
        entity.sellerTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.SELLER_TAX_NO.code()));
        entity.taxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceRecogDelete.TAX_AMOUNT.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceRecogDelete.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecogDelete.TENANT_ID.code()));
        return entity;
    }
}
