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
 * 发票入账日志
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceEntryLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceEntryLog implements Serializable {

    private Long id;
    private Long businessId;
    private String debug;
    private String entryStatus;
    private Long entryUserId;
    private String entryUserName;
    private String invoiceCode;
    private String invoiceNo;
    private String origin;
    private String serialNo;
    private String taxApiCode;
    private String taxApiMsg;
    private String taxNo;
    private String taxTaskId;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceEntryLog.ID.code(), id);
        }
        if (businessId != null) {
            map.put(EntityMeta.InvoiceEntryLog.BUSINESS_ID.code(), businessId);
        }
        if (debug != null) {
            map.put(EntityMeta.InvoiceEntryLog.DEBUG.code(), debug);
        }
        if (entryStatus != null) {
            map.put(EntityMeta.InvoiceEntryLog.ENTRY_STATUS.code(), entryStatus);
        }
        if (entryUserId != null) {
            map.put(EntityMeta.InvoiceEntryLog.ENTRY_USER_ID.code(), entryUserId);
        }
        if (entryUserName != null) {
            map.put(EntityMeta.InvoiceEntryLog.ENTRY_USER_NAME.code(), entryUserName);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.InvoiceEntryLog.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.InvoiceEntryLog.INVOICE_NO.code(), invoiceNo);
        }
        if (origin != null) {
            map.put(EntityMeta.InvoiceEntryLog.ORIGIN.code(), origin);
        }
        if (serialNo != null) {
            map.put(EntityMeta.InvoiceEntryLog.SERIAL_NO.code(), serialNo);
        }
        if (taxApiCode != null) {
            map.put(EntityMeta.InvoiceEntryLog.TAX_API_CODE.code(), taxApiCode);
        }
        if (taxApiMsg != null) {
            map.put(EntityMeta.InvoiceEntryLog.TAX_API_MSG.code(), taxApiMsg);
        }
        if (taxNo != null) {
            map.put(EntityMeta.InvoiceEntryLog.TAX_NO.code(), taxNo);
        }
        if (taxTaskId != null) {
            map.put(EntityMeta.InvoiceEntryLog.TAX_TASK_ID.code(), taxTaskId);
        }
        return map;
    }

    public static InvoiceEntryLog fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceEntryLog entity = new InvoiceEntryLog();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceEntryLog.ID.code()));
        entity.businessId = EntityValues.toLong(map.get(EntityMeta.InvoiceEntryLog.BUSINESS_ID.code()));
        entity.debug = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.DEBUG.code()));
        entity.entryStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.ENTRY_STATUS.code()));
        entity.entryUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceEntryLog.ENTRY_USER_ID.code()));
        entity.entryUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.ENTRY_USER_NAME.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.INVOICE_CODE.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.INVOICE_NO.code()));
        entity.origin = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.ORIGIN.code()));
        entity.serialNo = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.SERIAL_NO.code()));
        entity.taxApiCode = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.TAX_API_CODE.code()));
        entity.taxApiMsg = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.TAX_API_MSG.code()));
        entity.taxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.TAX_NO.code()));
        entity.taxTaskId = EntityValues.toStr(map.get(EntityMeta.InvoiceEntryLog.TAX_TASK_ID.code()));
        return entity;
    }
}
