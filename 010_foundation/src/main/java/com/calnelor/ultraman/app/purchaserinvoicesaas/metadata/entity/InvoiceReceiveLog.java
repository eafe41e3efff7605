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
 * 发票接收日志
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceReceiveLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceReceiveLog implements Serializable {

    private Long id;
    private String invoiceCode;
    private String invoiceNo;
    private String invoiceOrig;
    private String receiveStatus;
    private String tenantCode;
    private Long tenantId;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceReceiveLog.ID.code(), id);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.InvoiceReceiveLog.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.InvoiceReceiveLog.INVOICE_NO.code(), invoiceNo);
        }
        if (invoiceOrig != null) {
            map.put(EntityMeta.InvoiceReceiveLog.INVOICE_ORIG.code(), invoiceOrig);
        }
        if (receiveStatus != null) {
            map.put(EntityMeta.InvoiceReceiveLog.RECEIVE_STATUS.code(), receiveStatus);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceReceiveLog.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceReceiveLog.TENANT_ID.code(), tenantId);
        }
        return map;
    }

    public static InvoiceReceiveLog fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceReceiveLog entity = new InvoiceReceiveLog();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceReceiveLog.ID.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceReceiveLog.INVOICE_CODE.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceReceiveLog.INVOICE_NO.code()));
        entity.invoiceOrig = EntityValues.toStr(map.get(EntityMeta.InvoiceReceiveLog.INVOICE_ORIG.code()));
        entity.receiveStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceReceiveLog.RECEIVE_STATUS.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceReceiveLog.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceReceiveLog.TENANT_ID.code()));
        return entity;
    }
}
