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
 * 发票查验信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceVerify}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceVerify implements Serializable {

    private Long id;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private String deleteFlag;
    private Long orgId;
    private String taxTaskId;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private Long verifyAndInvoiceMainRelationId;
    private Long verifyNumber;
    private String verifyRemark;
    private String verifySignStatus;
    private String verifyStatus;
    private LocalDateTime verifyTime;
    private Long verifyUserId;
    private String verifyUserName;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceVerify.ID.code(), id);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceVerify.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceVerify.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceVerify.CREATE_USER_NAME.code(), createUserName);
        }
        if (dataStatus != null) {
            map.put(EntityMeta.InvoiceVerify.DATA_STATUS.code(), dataStatus);
        }
        if (deleteFlag != null) {
            map.put(EntityMeta.InvoiceVerify.DELETE_FLAG.code(), deleteFlag);
        }
        if (orgId != null) {
            map.put(EntityMeta.InvoiceVerify.ORG_ID.code(), orgId);
        }
        if (taxTaskId != null) {
            map.put(EntityMeta.InvoiceVerify.TAX_TASK_ID.code(), taxTaskId);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceVerify.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceVerify.TENANT_ID.code(), tenantId);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceVerify.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.InvoiceVerify.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.InvoiceVerify.UPDATE_USER_NAME.code(), updateUserName);
        }
        if (verifyAndInvoiceMainRelationId != null) {
            map.put(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code(), verifyAndInvoiceMainRelationId);
        }
        if (verifyNumber != null) {
            map.put(EntityMeta.InvoiceVerify.VERIFY_NUMBER.code(), verifyNumber);
        }
        if (verifyRemark != null) {
            map.put(EntityMeta.InvoiceVerify.VERIFY_REMARK.code(), verifyRemark);
        }
        if (verifySignStatus != null) {
            map.put(EntityMeta.InvoiceVerify.VERIFY_SIGN_STATUS.code(), verifySignStatus);
        }
        if (verifyStatus != null) {
            map.put(EntityMeta.InvoiceVerify.VERIFY_STATUS.code(), verifyStatus);
        }
        if (verifyTime != null) {
            map.put(EntityMeta.InvoiceVerify.VERIFY_TIME.code(), EntityValues.toEpochMilli(verifyTime));
        }
        if (verifyUserId != null) {
            map.put(EntityMeta.InvoiceVerify.VERIFY_USER_ID.code(), verifyUserId);
        }
        if (verifyUserName != null) {
            map.put(EntityMeta.InvoiceVerify.VERIFY_USER_NAME.code(), verifyUserName);
        }
        return map;
    }

    public static InvoiceVerify fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceVerify entity = new InvoiceVerify();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceVerify.ID.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceVerify.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerify.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.CREATE_USER_NAME.code()));
        entity.dataStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.DATA_STATUS.code()));
        entity.deleteFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.DELETE_FLAG.code()));
        entity.orgId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerify.ORG_ID.code()));
        entity.taxTaskId = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.TAX_TASK_ID.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerify.TENANT_ID.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceVerify.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerify.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.UPDATE_USER_NAME.code()));
        entity.verifyAndInvoiceMainRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code()));
        entity.verifyNumber = EntityValues.toLong(map.get(EntityMeta.InvoiceVerify.VERIFY_NUMBER.code()));
        entity.verifyRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.VERIFY_REMARK.code()));
        entity.verifySignStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.VERIFY_SIGN_STATUS.code()));
        entity.verifyStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.VERIFY_STATUS.code()));
        entity.verifyTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceVerify.VERIFY_TIME.code()));
        entity.verifyUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerify.VERIFY_USER_ID.code()));
        entity.verifyUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceVerify.VERIFY_USER_NAME.code()));
        return entity;
    }
}
