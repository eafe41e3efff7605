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
 * 发票操作日志
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceOperateLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceOperateLog implements Serializable {

    private Long id;
    private Long invoiceId;
    private String operateParam;
    private String operateResult;
    private String operateSummary;
    private LocalDateTime operateTime;
    private String operateType;
    private Long operateUserId;
    private String operateUserName;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceOperateLog.ID.code(), id);
        }
        if (invoiceId != null) {
            map.put(EntityMeta.InvoiceOperateLog.INVOICE_ID.code(), invoiceId);
        }
        if (operateParam != null) {
            map.put(EntityMeta.InvoiceOperateLog.OPERATE_PARAM.code(), operateParam);
        }
        if (operateResult != null) {
            map.put(EntityMeta.InvoiceOperateLog.OPERATE_RESULT.code(), operateResult);
        }
        if (operateSummary != null) {
            map.put(EntityMeta.InvoiceOperateLog.OPERATE_SUMMARY.code(), operateSummary);
        }
        if (operateTime != null) {
            map.put(EntityMeta.InvoiceOperateLog.OPERATE_TIME.code(), EntityValues.toEpochMilli(operateTime));
        }
        if (operateType != null) {
            map.put(EntityMeta.InvoiceOperateLog.OPERATE_TYPE.code(), operateType);
        }
        if (operateUserId != null) {
            map.put(EntityMeta.InvoiceOperateLog.OPERATE_USER_ID.code(), operateUserId);
        }
        if (operateUserName != null) {
            map.put(EntityMeta.InvoiceOperateLog.OPERATE_USER_NAME.code(), operateUserName);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceOperateLog.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceOperateLog.TENANT_ID.code(), tenantId);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceOperateLog.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        return map;
    }

    public static InvoiceOperateLog fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceOperateLog entity = new InvoiceOperateLog();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceOperateLog.ID.code()));
        entity.invoiceId = EntityValues.toLong(map.get(EntityMeta.InvoiceOperateLog.INVOICE_ID.code()));
        entity.operateParam = EntityValues.toStr(map.get(EntityMeta.InvoiceOperateLog.OPERATE_PARAM.code()));
        entity.operateResult = EntityValues.toStr(map.get(EntityMeta.InvoiceOperateLog.OPERATE_RESULT.code()));
        entity.operateSummary = EntityValues.toStr(map.get(EntityMeta.InvoiceOperateLog.OPERATE_SUMMARY.code()));
        entity.operateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceOperateLog.OPERATE_TIME.code()));
        entity.operateType = EntityValues.toStr(map.get(EntityMeta.InvoiceOperateLog.OPERATE_TYPE.code()));
        entity.operateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceOperateLog.OPERATE_USER_ID.code()));
        entity.operateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceOperateLog.OPERATE_USER_NAME.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceOperateLog.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceOperateLog.TENANT_ID.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceOperateLog.UPDATE_TIME.code()));
        return entity;
    }
}
