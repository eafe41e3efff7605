package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 业务单与发票关系
 * <p>The store keeps each field under its field code ({@link EntityMeta.BizOrderInvoiceRelation}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BizOrderInvoiceRelation implements Serializable {

    private Long id;
    private String allElectricInvoiceNo;
    private Long bizOrderId;
    private String bizOrderNo;
    private String cooperateFlag;
    private String deleteFlag;
    private String invoiceCode;
    private Long invoiceId;
    private String invoiceNo;
    private String tenantCode;
    private Long tenantId;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.ID.code(), id);
        }
        if (allElectricInvoiceNo != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.ALL_ELECTRIC_INVOICE_NO.code(), allElectricInvoiceNo);
        }
        if (bizOrderId != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_ID.code(), bizOrderId);
        }
        if (bizOrderNo != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_NO.code(), bizOrderNo);
        }
        if (cooperateFlag != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.COOPERATE_FLAG.code(), cooperateFlag);
        }
        if (deleteFlag != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.DELETE_FLAG.code(), deleteFlag);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceId != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.INVOICE_ID.code(), invoiceId);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.INVOICE_NO.code(), invoiceNo);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.BizOrderInvoiceRelation.TENANT_ID.code(), tenantId);
        }
        return map;
    }

    public static BizOrderInvoiceRelation fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        BizOrderInvoiceRelation entity = new BizOrderInvoiceRelation();
        entity.id = EntityValues.toLong(map.get(EntityMeta.BizOrderInvoiceRelation.ID.code()));
        entity.allElectricInvoiceNo = EntityValues.toStr(map.get(EntityMeta.BizOrderInvoiceRelation.ALL_ELECTRIC_INVOICE_NO.code()));
        entity.bizOrderId = EntityValues.toLong(map.get(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_ID.code()));
        entity.bizOrderNo = EntityValues.toStr(map.get(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_NO.code()));
        entity.cooperateFlag = EntityValues.toStr(map.get(EntityMeta.BizOrderInvoiceRelation.COOPERATE_FLAG.code()));
        entity.deleteFlag = EntityValues.toStr(map.get(EntityMeta.BizOrderInvoiceRelation.DELETE_FLAG.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.BizOrderInvoiceRelation.INVOICE_CODE.code()));
        entity.invoiceId = EntityValues.toLong(map.get(EntityMeta.BizOrderInvoiceRelation.INVOICE_ID.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.BizOrderInvoiceRelation.INVOICE_NO.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.BizOrderInvoiceRelation.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.BizOrderInvoiceRelation.TENANT_ID.code()));
        return entity;
    }
}
