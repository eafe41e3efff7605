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
 * 发票不合规信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceNoCompliance}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceNoCompliance implements Serializable {

    private Long id;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private Long invoiceNoComplianceAndInvoiceMainRelationId;
    private Long invoiceNoComplianceAndInvoiceViewRelationId;
    private String noComplianceContent;
    private String noComplianceFlag;
    private String noComplianceLevel;
    private String noComplianceType;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceNoCompliance.ID.code(), id);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceNoCompliance.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceNoCompliance.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceNoCompliance.CREATE_USER_NAME.code(), createUserName);
        }
        if (invoiceNoComplianceAndInvoiceMainRelationId != null) {
            map.put(EntityMeta.InvoiceNoCompliance.INVOICE_NO_COMPLIANCE_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceNoComplianceAndInvoiceMainRelationId);
        }
        if (invoiceNoComplianceAndInvoiceViewRelationId != null) {
            map.put(EntityMeta.InvoiceNoCompliance.INVOICE_NO_COMPLIANCE_AND_INVOICE_VIEW_RELATION_ID.code(), invoiceNoComplianceAndInvoiceViewRelationId);
        }
        if (noComplianceContent != null) {
            map.put(EntityMeta.InvoiceNoCompliance.NO_COMPLIANCE_CONTENT.code(), noComplianceContent);
        }
        if (noComplianceFlag != null) {
            map.put(EntityMeta.InvoiceNoCompliance.NO_COMPLIANCE_FLAG.code(), noComplianceFlag);
        }
        if (noComplianceLevel != null) {
            map.put(EntityMeta.InvoiceNoCompliance.NO_COMPLIANCE_LEVEL.code(), noComplianceLevel);
        }
        if (noComplianceType != null) {
            map.put(EntityMeta.InvoiceNoCompliance.NO_COMPLIANCE_TYPE.code(), noComplianceType);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceNoCompliance.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceNoCompliance.TENANT_ID.code(), tenantId);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceNoCompliance.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        return map;
    }

    public static InvoiceNoCompliance fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceNoCompliance entity = new InvoiceNoCompliance();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceNoCompliance.ID.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceNoCompliance.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceNoCompliance.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceNoCompliance.CREATE_USER_NAME.code()));
        entity.invoiceNoComplianceAndInvoiceMainRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceNoCompliance.INVOICE_NO_COMPLIANCE_AND_INVOICE_MAIN_RELATION_ID.code()));
        entity.invoiceNoComplianceAndInvoiceViewRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceNoCompliance.INVOICE_NO_COMPLIANCE_AND_INVOICE_VIEW_RELATION_ID.code()));
        entity.noComplianceContent = EntityValues.toStr(map.get(EntityMeta.InvoiceNoCompliance.NO_COMPLIANCE_CONTENT.code()));
        entity.noComplianceFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceNoCompliance.NO_COMPLIANCE_FLAG.code()));
        entity.noComplianceLevel = EntityValues.toStr(map.get(EntityMeta.InvoiceNoCompliance.NO_COMPLIANCE_LEVEL.code()));
        entity.noComplianceType = EntityValues.toStr(map.get(EntityMeta.InvoiceNoCompliance.NO_COMPLIANCE_TYPE.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceNoCompliance.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceNoCompliance.TENANT_ID.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceNoCompliance.UPDATE_TIME.code()));
        return entity;
    }
}
