package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票推送日志
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoicePushLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoicePushLog implements Serializable {

    private Long id;
    private String fileUrl;
    private String invoiceCode;
    private String invoiceNo;
    private String remark;
    private String sendDataSource;
    private String sendEventType;
    private String sendStatus;
    private LocalDateTime sendTime;
    private String sendType;
    private String tenantCode;
    private Long tenantId;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoicePushLog.ID.code(), id);
        }
        if (fileUrl != null) {
            map.put(EntityMeta.InvoicePushLog.FILE_URL.code(), fileUrl);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.InvoicePushLog.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.InvoicePushLog.INVOICE_NO.code(), invoiceNo);
        }
        if (remark != null) {
            map.put(EntityMeta.InvoicePushLog.REMARK.code(), remark);
        }
        if (sendDataSource != null) {
            map.put(EntityMeta.InvoicePushLog.SEND_DATA_SOURCE.code(), sendDataSource);
        }
        if (sendEventType != null) {
            map.put(EntityMeta.InvoicePushLog.SEND_EVENT_TYPE.code(), sendEventType);
        }
        if (sendStatus != null) {
            map.put(EntityMeta.InvoicePushLog.SEND_STATUS.code(), sendStatus);
        }
        if (sendTime != null) {
            map.put(EntityMeta.InvoicePushLog.SEND_TIME.code(), EntityValues.toEpochMilli(sendTime));
        }
        if (sendType != null) {
            map.put(EntityMeta.InvoicePushLog.SEND_TYPE.code(), sendType);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoicePushLog.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoicePushLog.TENANT_ID.code(), tenantId);
        }
        return map;
    }

    public static InvoicePushLog fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoicePushLog entity = new InvoicePushLog();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoicePushLog.ID.code()));
        entity.fileUrl = EntityValues.toStr(map.get(EntityMeta.InvoicePushLog.FILE_URL.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoicePushLog.INVOICE_CODE.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoicePushLog.INVOICE_NO.code()));
        entity.remark = EntityValues.toStr(map.get(EntityMeta.InvoicePushLog.REMARK.code()));
        entity.sendDataSource = EntityValues.toStr(map.get(EntityMeta.InvoicePushLog.SEND_DATA_SOURCE.code()));
        entity.sendEventType = EntityValues.toStr(map.get(EntityMeta.InvoicePushLog.SEND_EVENT_TYPE.code()));
        entity.sendStatus = EntityValues.toStr(map.get(EntityMeta.InvoicePushLog.SEND_STATUS.code()));
        entity.sendTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoicePushLog.SEND_TIME.code()));
        entity.sendType = EntityValues.toStr(map.get(EntityMeta.InvoicePushLog.SEND_TYPE.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoicePushLog.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoicePushLog.TENANT_ID.code()));
        return entity;
    }
}
