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
 * 发票影像（识别）信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceRecog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceRecog implements Serializable {

    private Long id;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private String fileOrigin;
    private String fileSuffix;
    private String fileType;
    private Long orgId;
    private Long recogAndInvoiceMainRelationId;
    private Long recogAndInvoiceViewRelationId;
    private Long recogId;
    private String recogSheet;
    private String recogStatus;
    private LocalDateTime recogTime;
    private String recogUrl;
    private Long recogUserId;
    private String recogUserName;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceRecog.ID.code(), id);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceRecog.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceRecog.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceRecog.CREATE_USER_NAME.code(), createUserName);
        }
        if (dataStatus != null) {
            map.put(EntityMeta.InvoiceRecog.DATA_STATUS.code(), dataStatus);
        }
        if (fileOrigin != null) {
            map.put(EntityMeta.InvoiceRecog.FILE_ORIGIN.code(), fileOrigin);
        }
        if (fileSuffix != null) {
            map.put(EntityMeta.InvoiceRecog.FILE_SUFFIX.code(), fileSuffix);
        }
        if (fileType != null) {
            map.put(EntityMeta.InvoiceRecog.FILE_TYPE.code(), fileType);
        }
        if (orgId != null) {
            map.put(EntityMeta.InvoiceRecog.ORG_ID.code(), orgId);
        }
        if (recogAndInvoiceMainRelationId != null) {
            map.put(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_MAIN_RELATION_ID.code(), recogAndInvoiceMainRelationId);
        }
        if (recogAndInvoiceViewRelationId != null) {
            map.put(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_VIEW_RELATION_ID.code(), recogAndInvoiceViewRelationId);
        }
        if (recogId != null) {
            map.put(EntityMeta.InvoiceRecog.RECOG_ID.code(), recogId);
        }
        if (recogSheet != null) {
            map.put(EntityMeta.InvoiceRecog.RECOG_SHEET.code(), recogSheet);
        }
        if (recogStatus != null) {
            map.put(EntityMeta.InvoiceRecog.RECOG_STATUS.code(), recogStatus);
        }
        if (recogTime != null) {
            map.put(EntityMeta.InvoiceRecog.RECOG_TIME.code(), EntityValues.toEpochMilli(recogTime));
        }
        if (recogUrl != null) {
            map.put(EntityMeta.InvoiceRecog.RECOG_URL.code(), recogUrl);
        }
        if (recogUserId != null) {
            map.put(EntityMeta.InvoiceRecog.RECOG_USER_ID.code(), recogUserId);
        }
        if (recogUserName != null) {
            map.put(EntityMeta.InvoiceRecog.RECOG_USER_NAME.code(), recogUserName);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceRecog.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceRecog.TENANT_ID.code(), tenantId);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceRecog.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.InvoiceRecog.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.InvoiceRecog.UPDATE_USER_NAME.code(), updateUserName);
        }
        return map;
    }

    public static InvoiceRecog fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceRecog entity = new InvoiceRecog();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceRecog.ID.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceRecog.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecog.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.CREATE_USER_NAME.code()));
        entity.dataStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.DATA_STATUS.code()));
        entity.fileOrigin = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.FILE_ORIGIN.code()));
        entity.fileSuffix = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.FILE_SUFFIX.code()));
        entity.fileType = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.FILE_TYPE.code()));
        entity.orgId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecog.ORG_ID.code()));
        entity.recogAndInvoiceMainRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_MAIN_RELATION_ID.code()));
        entity.recogAndInvoiceViewRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_VIEW_RELATION_ID.code()));
        entity.recogId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecog.RECOG_ID.code()));
        entity.recogSheet = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.RECOG_SHEET.code()));
        entity.recogStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.RECOG_STATUS.code()));
        entity.recogTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceRecog.RECOG_TIME.code()));
        entity.recogUrl = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.RECOG_URL.code()));
        entity.recogUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecog.RECOG_USER_ID.code()));
        entity.recogUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.RECOG_USER_NAME.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecog.TENANT_ID.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceRecog.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceRecog.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceRecog.UPDATE_USER_NAME.code()));
        return entity;
    }
}
