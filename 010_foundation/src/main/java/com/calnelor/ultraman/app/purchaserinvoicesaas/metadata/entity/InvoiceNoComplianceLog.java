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
 * 发票不合规记录
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceNoComplianceLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceNoComplianceLog implements Serializable {

    private Long id;
    private Long batchNo;
    private LocalDateTime createTime;
    private Long invoiceId;
    /** The metadata's default: a new log is not followed up yet. */
    @Builder.Default
    private String isFollowUp = "false";
    private String noComplianceContent;
    private String noComplianceFlag;
    private String noComplianceLevel;
    private String noComplianceType;
    private Long tenantId;
    private LocalDateTime updateTime;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.ID.code(), id);
        }
        if (batchNo != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.BATCH_NO.code(), batchNo);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (invoiceId != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.INVOICE_ID.code(), invoiceId);
        }
        if (isFollowUp != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.IS_FOLLOW_UP.code(), isFollowUp);
        }
        if (noComplianceContent != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.NO_COMPLIANCE_CONTENT.code(), noComplianceContent);
        }
        if (noComplianceFlag != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.NO_COMPLIANCE_FLAG.code(), noComplianceFlag);
        }
        if (noComplianceLevel != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.NO_COMPLIANCE_LEVEL.code(), noComplianceLevel);
        }
        if (noComplianceType != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.NO_COMPLIANCE_TYPE.code(), noComplianceType);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.TENANT_ID.code(), tenantId);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceNoComplianceLog.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        return map;
    }

    public static InvoiceNoComplianceLog fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceNoComplianceLog entity = new InvoiceNoComplianceLog();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceNoComplianceLog.ID.code()));
        entity.batchNo = EntityValues.toLong(map.get(EntityMeta.InvoiceNoComplianceLog.BATCH_NO.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceNoComplianceLog.CREATE_TIME.code()));
        entity.invoiceId = EntityValues.toLong(map.get(EntityMeta.InvoiceNoComplianceLog.INVOICE_ID.code()));
        entity.isFollowUp = EntityValues.toStr(map.get(EntityMeta.InvoiceNoComplianceLog.IS_FOLLOW_UP.code()));
        entity.noComplianceContent = EntityValues.toStr(map.get(EntityMeta.InvoiceNoComplianceLog.NO_COMPLIANCE_CONTENT.code()));
        entity.noComplianceFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceNoComplianceLog.NO_COMPLIANCE_FLAG.code()));
        entity.noComplianceLevel = EntityValues.toStr(map.get(EntityMeta.InvoiceNoComplianceLog.NO_COMPLIANCE_LEVEL.code()));
        entity.noComplianceType = EntityValues.toStr(map.get(EntityMeta.InvoiceNoComplianceLog.NO_COMPLIANCE_TYPE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceNoComplianceLog.TENANT_ID.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceNoComplianceLog.UPDATE_TIME.code()));
        return entity;
    }
}
