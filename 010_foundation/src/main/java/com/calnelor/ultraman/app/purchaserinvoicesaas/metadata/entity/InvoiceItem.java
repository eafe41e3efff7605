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
    private Long invoiceItemAndInvoiceMainRelationId;
    private Long invoiceItemAndInvoiceViewRelationId;
    private String itemSpec;
    private String placeOfOccurrence;
    private String plateNumber;
    private String priceMethod;
    private BigDecimal quantity;
    private String quantityUnit;
    private String realEstateNo;
    private String rowNum;
    private BigDecimal taxAmount;
    private BigDecimal taxDedunction;
    private String taxIncentivesType;
    private String taxItem;
    private String taxPreContent;
    private String taxPreFlag;
    private String taxRate;
    private String taxRateType;
    private Long tenantId;
    private LocalDateTime tollEndDate;
    private LocalDateTime tollStartDate;
    private BigDecimal unitPrice;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private String vehicleType;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceItem.ID.code(), id);
        }
        if (amountWithoutTax != null) {
            map.put(EntityMeta.InvoiceItem.AMOUNT_WITHOUT_TAX.code(), amountWithoutTax);
        }
        if (amountWithTax != null) {
            map.put(EntityMeta.InvoiceItem.AMOUNT_WITH_TAX.code(), amountWithTax);
        }
        if (areaUnit != null) {
            map.put(EntityMeta.InvoiceItem.AREA_UNIT.code(), areaUnit);
        }
        if (cargoCode != null) {
            map.put(EntityMeta.InvoiceItem.CARGO_CODE.code(), cargoCode);
        }
        if (cargoName != null) {
            map.put(EntityMeta.InvoiceItem.CARGO_NAME.code(), cargoName);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceItem.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceItem.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceItem.CREATE_USER_NAME.code(), createUserName);
        }
        if (discountFlag != null) {
            map.put(EntityMeta.InvoiceItem.DISCOUNT_FLAG.code(), discountFlag);
        }
        if (discountRate != null) {
            map.put(EntityMeta.InvoiceItem.DISCOUNT_RATE.code(), discountRate);
        }
        if (discountTax != null) {
            map.put(EntityMeta.InvoiceItem.DISCOUNT_TAX.code(), discountTax);
        }
        if (discountWithoutTax != null) {
            map.put(EntityMeta.InvoiceItem.DISCOUNT_WITHOUT_TAX.code(), discountWithoutTax);
        }
        if (discountWithTax != null) {
            map.put(EntityMeta.InvoiceItem.DISCOUNT_WITH_TAX.code(), discountWithTax);
        }
        if (entryName != null) {
            map.put(EntityMeta.InvoiceItem.ENTRY_NAME.code(), entryName);
        }
        if (expenseName != null) {
            map.put(EntityMeta.InvoiceItem.EXPENSE_NAME.code(), expenseName);
        }
        if (goodsErpNo != null) {
            map.put(EntityMeta.InvoiceItem.GOODS_ERP_NO.code(), goodsErpNo);
        }
        if (goodsNoVer != null) {
            map.put(EntityMeta.InvoiceItem.GOODS_NO_VER.code(), goodsNoVer);
        }
        if (goodsTaxNo != null) {
            map.put(EntityMeta.InvoiceItem.GOODS_TAX_NO.code(), goodsTaxNo);
        }
        if (invoiceItemAndInvoiceMainRelationId != null) {
            map.put(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceItemAndInvoiceMainRelationId);
        }
        if (invoiceItemAndInvoiceViewRelationId != null) {
            map.put(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), invoiceItemAndInvoiceViewRelationId);
        }
        if (itemSpec != null) {
            map.put(EntityMeta.InvoiceItem.ITEM_SPEC.code(), itemSpec);
        }
        if (placeOfOccurrence != null) {
            map.put(EntityMeta.InvoiceItem.PLACE_OF_OCCURRENCE.code(), placeOfOccurrence);
        }
        if (plateNumber != null) {
            map.put(EntityMeta.InvoiceItem.PLATE_NUMBER.code(), plateNumber);
        }
        if (priceMethod != null) {
            map.put(EntityMeta.InvoiceItem.PRICE_METHOD.code(), priceMethod);
        }
        if (quantity != null) {
            map.put(EntityMeta.InvoiceItem.QUANTITY.code(), quantity);
        }
        if (quantityUnit != null) {
            map.put(EntityMeta.InvoiceItem.QUANTITY_UNIT.code(), quantityUnit);
        }
        if (realEstateNo != null) {
            map.put(EntityMeta.InvoiceItem.REAL_ESTATE_NO.code(), realEstateNo);
        }
        if (rowNum != null) {
            map.put(EntityMeta.InvoiceItem.ROW_NUM.code(), rowNum);
        }
        if (taxAmount != null) {
            map.put(EntityMeta.InvoiceItem.TAX_AMOUNT.code(), taxAmount);
        }
        if (taxDedunction != null) {
            map.put(EntityMeta.InvoiceItem.TAX_DEDUNCTION.code(), taxDedunction);
        }
        if (taxIncentivesType != null) {
            map.put(EntityMeta.InvoiceItem.TAX_INCENTIVES_TYPE.code(), taxIncentivesType);
        }
        if (taxItem != null) {
            map.put(EntityMeta.InvoiceItem.TAX_ITEM.code(), taxItem);
        }
        if (taxPreContent != null) {
            map.put(EntityMeta.InvoiceItem.TAX_PRE_CONTENT.code(), taxPreContent);
        }
        if (taxPreFlag != null) {
            map.put(EntityMeta.InvoiceItem.TAX_PRE_FLAG.code(), taxPreFlag);
        }
        if (taxRate != null) {
            map.put(EntityMeta.InvoiceItem.TAX_RATE.code(), taxRate);
        }
        if (taxRateType != null) {
            map.put(EntityMeta.InvoiceItem.TAX_RATE_TYPE.code(), taxRateType);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceItem.TENANT_ID.code(), tenantId);
        }
        if (tollEndDate != null) {
            map.put(EntityMeta.InvoiceItem.TOLL_END_DATE.code(), EntityValues.toEpochMilli(tollEndDate));
        }
        if (tollStartDate != null) {
            map.put(EntityMeta.InvoiceItem.TOLL_START_DATE.code(), EntityValues.toEpochMilli(tollStartDate));
        }
        if (unitPrice != null) {
            map.put(EntityMeta.InvoiceItem.UNIT_PRICE.code(), unitPrice);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceItem.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.InvoiceItem.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.InvoiceItem.UPDATE_USER_NAME.code(), updateUserName);
        }
        if (vehicleType != null) {
            map.put(EntityMeta.InvoiceItem.VEHICLE_TYPE.code(), vehicleType);
        }
        return map;
    }

    public static InvoiceItem fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceItem entity = new InvoiceItem();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceItem.ID.code()));
        entity.amountWithoutTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.AMOUNT_WITHOUT_TAX.code()));
        entity.amountWithTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.AMOUNT_WITH_TAX.code()));
        entity.areaUnit = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.AREA_UNIT.code()));
        entity.cargoCode = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.CARGO_CODE.code()));
        entity.cargoName = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.CARGO_NAME.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceItem.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceItem.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.CREATE_USER_NAME.code()));
        entity.discountFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.DISCOUNT_FLAG.code()));
        entity.discountRate = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.DISCOUNT_RATE.code()));
        entity.discountTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.DISCOUNT_TAX.code()));
        entity.discountWithoutTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.DISCOUNT_WITHOUT_TAX.code()));
        entity.discountWithTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.DISCOUNT_WITH_TAX.code()));
        entity.entryName = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.ENTRY_NAME.code()));
        entity.expenseName = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.EXPENSE_NAME.code()));
        entity.goodsErpNo = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.GOODS_ERP_NO.code()));
        entity.goodsNoVer = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.GOODS_NO_VER.code()));
        entity.goodsTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.GOODS_TAX_NO.code()));
        entity.invoiceItemAndInvoiceMainRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code()));
        entity.invoiceItemAndInvoiceViewRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code()));
        entity.itemSpec = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.ITEM_SPEC.code()));
        entity.placeOfOccurrence = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.PLACE_OF_OCCURRENCE.code()));
        entity.plateNumber = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.PLATE_NUMBER.code()));
        entity.priceMethod = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.PRICE_METHOD.code()));
        entity.quantity = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.QUANTITY.code()));
        entity.quantityUnit = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.QUANTITY_UNIT.code()));
        entity.realEstateNo = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.REAL_ESTATE_NO.code()));
        entity.rowNum = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.ROW_NUM.code()));
        entity.taxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.TAX_AMOUNT.code()));
        entity.taxDedunction = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.TAX_DEDUNCTION.code()));
        entity.taxIncentivesType = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.TAX_INCENTIVES_TYPE.code()));
        entity.taxItem = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.TAX_ITEM.code()));
        entity.taxPreContent = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.TAX_PRE_CONTENT.code()));
        entity.taxPreFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.TAX_PRE_FLAG.code()));
        entity.taxRate = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.TAX_RATE.code()));
        entity.taxRateType = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.TAX_RATE_TYPE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceItem.TENANT_ID.code()));
        entity.tollEndDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceItem.TOLL_END_DATE.code()));
        entity.tollStartDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceItem.TOLL_START_DATE.code()));
        entity.unitPrice = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceItem.UNIT_PRICE.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceItem.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceItem.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.UPDATE_USER_NAME.code()));
        entity.vehicleType = EntityValues.toStr(map.get(EntityMeta.InvoiceItem.VEHICLE_TYPE.code()));
        return entity;
    }
}
