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
 * 发票认证（勾选）信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceAuth}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceAuth implements Serializable {

    private Long id;
    private String actualAuthWay;
    private Long authAndInvoiceMainRelationId;
    private LocalDateTime authBussiDate;
    private LocalDateTime authCancelTime;
    private String authRemark;
    private LocalDateTime authRequestTime;
    private String authStatus;
    private String authStyle;
    private String authTaskId;
    private String authTaxErrorCode;
    private LocalDateTime authTaxPeriod;
    private String authUse;
    private LocalDateTime checkTime;
    private Long checkUserId;
    private String checkUserName;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private BigDecimal effectiveTaxAmount;
    private String elSyncFlag;
    private LocalDateTime elTime;
    private String isCancelledCheck;
    private String isTaxCancelAuth;
    private String ncpHandleRemark;
    private String ncpHandleStatus;
    private LocalDateTime ncpHandleTime;
    private String ncpHandleType;
    private String ncpHandleUserName;
    private BigDecimal ncpJjkcAccumTaxAmount;
    private String ncpJjkcAuthUse;
    private BigDecimal ncpJjkcCurrentTaxAmount;
    private BigDecimal ncpJjkcLeftTaxAmount;
    private String ncpJjkcStatus;
    private String ncpJjkcSubmitRemark;
    private String ncpJjkcSubmitStatus;
    private LocalDateTime ncpJjkcSubmitTime;
    private BigDecimal ncpJjkcTaxAmount;
    private String ncpManageStatus;
    private BigDecimal ncpPartAmount;
    private String ncpType;
    private String noAuthReason;
    private LocalDateTime taxCancelAuthTime;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceAuth.ID.code(), id);
        }
        if (actualAuthWay != null) {
            map.put(EntityMeta.InvoiceAuth.ACTUAL_AUTH_WAY.code(), actualAuthWay);
        }
        if (authAndInvoiceMainRelationId != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_AND_INVOICE_MAIN_RELATION_ID.code(), authAndInvoiceMainRelationId);
        }
        if (authBussiDate != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_BUSSI_DATE.code(), EntityValues.toEpochMilli(authBussiDate));
        }
        if (authCancelTime != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_CANCEL_TIME.code(), EntityValues.toEpochMilli(authCancelTime));
        }
        if (authRemark != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_REMARK.code(), authRemark);
        }
        if (authRequestTime != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_REQUEST_TIME.code(), EntityValues.toEpochMilli(authRequestTime));
        }
        if (authStatus != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), authStatus);
        }
        if (authStyle != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_STYLE.code(), authStyle);
        }
        if (authTaskId != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_TASK_ID.code(), authTaskId);
        }
        if (authTaxErrorCode != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_TAX_ERROR_CODE.code(), authTaxErrorCode);
        }
        if (authTaxPeriod != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_TAX_PERIOD.code(), EntityValues.toEpochMilli(authTaxPeriod));
        }
        if (authUse != null) {
            map.put(EntityMeta.InvoiceAuth.AUTH_USE.code(), authUse);
        }
        if (checkTime != null) {
            map.put(EntityMeta.InvoiceAuth.CHECK_TIME.code(), EntityValues.toEpochMilli(checkTime));
        }
        if (checkUserId != null) {
            map.put(EntityMeta.InvoiceAuth.CHECK_USER_ID.code(), checkUserId);
        }
        if (checkUserName != null) {
            map.put(EntityMeta.InvoiceAuth.CHECK_USER_NAME.code(), checkUserName);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceAuth.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceAuth.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceAuth.CREATE_USER_NAME.code(), createUserName);
        }
        if (dataStatus != null) {
            map.put(EntityMeta.InvoiceAuth.DATA_STATUS.code(), dataStatus);
        }
        if (effectiveTaxAmount != null) {
            map.put(EntityMeta.InvoiceAuth.EFFECTIVE_TAX_AMOUNT.code(), effectiveTaxAmount);
        }
        if (elSyncFlag != null) {
            map.put(EntityMeta.InvoiceAuth.EL_SYNC_FLAG.code(), elSyncFlag);
        }
        if (elTime != null) {
            map.put(EntityMeta.InvoiceAuth.EL_TIME.code(), EntityValues.toEpochMilli(elTime));
        }
        if (isCancelledCheck != null) {
            map.put(EntityMeta.InvoiceAuth.IS_CANCELLED_CHECK.code(), isCancelledCheck);
        }
        if (isTaxCancelAuth != null) {
            map.put(EntityMeta.InvoiceAuth.IS_TAX_CANCEL_AUTH.code(), isTaxCancelAuth);
        }
        if (ncpHandleRemark != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_HANDLE_REMARK.code(), ncpHandleRemark);
        }
        if (ncpHandleStatus != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_HANDLE_STATUS.code(), ncpHandleStatus);
        }
        if (ncpHandleTime != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_HANDLE_TIME.code(), EntityValues.toEpochMilli(ncpHandleTime));
        }
        if (ncpHandleType != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_HANDLE_TYPE.code(), ncpHandleType);
        }
        if (ncpHandleUserName != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_HANDLE_USER_NAME.code(), ncpHandleUserName);
        }
        if (ncpJjkcAccumTaxAmount != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_JJKC_ACCUM_TAX_AMOUNT.code(), ncpJjkcAccumTaxAmount);
        }
        if (ncpJjkcAuthUse != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_JJKC_AUTH_USE.code(), ncpJjkcAuthUse);
        }
        if (ncpJjkcCurrentTaxAmount != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_JJKC_CURRENT_TAX_AMOUNT.code(), ncpJjkcCurrentTaxAmount);
        }
        if (ncpJjkcLeftTaxAmount != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_JJKC_LEFT_TAX_AMOUNT.code(), ncpJjkcLeftTaxAmount);
        }
        if (ncpJjkcStatus != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_JJKC_STATUS.code(), ncpJjkcStatus);
        }
        if (ncpJjkcSubmitRemark != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_REMARK.code(), ncpJjkcSubmitRemark);
        }
        if (ncpJjkcSubmitStatus != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_STATUS.code(), ncpJjkcSubmitStatus);
        }
        if (ncpJjkcSubmitTime != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_TIME.code(), EntityValues.toEpochMilli(ncpJjkcSubmitTime));
        }
        if (ncpJjkcTaxAmount != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_JJKC_TAX_AMOUNT.code(), ncpJjkcTaxAmount);
        }
        if (ncpManageStatus != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_MANAGE_STATUS.code(), ncpManageStatus);
        }
        if (ncpPartAmount != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_PART_AMOUNT.code(), ncpPartAmount);
        }
        if (ncpType != null) {
            map.put(EntityMeta.InvoiceAuth.NCP_TYPE.code(), ncpType);
        }
        if (noAuthReason != null) {
            map.put(EntityMeta.InvoiceAuth.NO_AUTH_REASON.code(), noAuthReason);
        }
        if (taxCancelAuthTime != null) {
            map.put(EntityMeta.InvoiceAuth.TAX_CANCEL_AUTH_TIME.code(), EntityValues.toEpochMilli(taxCancelAuthTime));
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceAuth.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceAuth.TENANT_ID.code(), tenantId);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceAuth.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.InvoiceAuth.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.InvoiceAuth.UPDATE_USER_NAME.code(), updateUserName);
        }
        return map;
    }

    public static InvoiceAuth fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceAuth entity = new InvoiceAuth();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceAuth.ID.code()));
        entity.actualAuthWay = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.ACTUAL_AUTH_WAY.code()));
        entity.authAndInvoiceMainRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceAuth.AUTH_AND_INVOICE_MAIN_RELATION_ID.code()));
        entity.authBussiDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.AUTH_BUSSI_DATE.code()));
        entity.authCancelTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.AUTH_CANCEL_TIME.code()));
        entity.authRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.AUTH_REMARK.code()));
        entity.authRequestTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.AUTH_REQUEST_TIME.code()));
        entity.authStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.AUTH_STATUS.code()));
        entity.authStyle = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.AUTH_STYLE.code()));
        entity.authTaskId = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.AUTH_TASK_ID.code()));
        entity.authTaxErrorCode = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.AUTH_TAX_ERROR_CODE.code()));
        entity.authTaxPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.AUTH_TAX_PERIOD.code()));
        entity.authUse = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.AUTH_USE.code()));
        entity.checkTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.CHECK_TIME.code()));
        entity.checkUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceAuth.CHECK_USER_ID.code()));
        entity.checkUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.CHECK_USER_NAME.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceAuth.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.CREATE_USER_NAME.code()));
        entity.dataStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.DATA_STATUS.code()));
        entity.effectiveTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceAuth.EFFECTIVE_TAX_AMOUNT.code()));
        entity.elSyncFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.EL_SYNC_FLAG.code()));
        entity.elTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.EL_TIME.code()));
        entity.isCancelledCheck = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.IS_CANCELLED_CHECK.code()));
        entity.isTaxCancelAuth = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.IS_TAX_CANCEL_AUTH.code()));
        entity.ncpHandleRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_HANDLE_REMARK.code()));
        entity.ncpHandleStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_HANDLE_STATUS.code()));
        entity.ncpHandleTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.NCP_HANDLE_TIME.code()));
        entity.ncpHandleType = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_HANDLE_TYPE.code()));
        entity.ncpHandleUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_HANDLE_USER_NAME.code()));
        entity.ncpJjkcAccumTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceAuth.NCP_JJKC_ACCUM_TAX_AMOUNT.code()));
        entity.ncpJjkcAuthUse = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_JJKC_AUTH_USE.code()));
        entity.ncpJjkcCurrentTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceAuth.NCP_JJKC_CURRENT_TAX_AMOUNT.code()));
        entity.ncpJjkcLeftTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceAuth.NCP_JJKC_LEFT_TAX_AMOUNT.code()));
        entity.ncpJjkcStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_JJKC_STATUS.code()));
        entity.ncpJjkcSubmitRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_REMARK.code()));
        entity.ncpJjkcSubmitStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_STATUS.code()));
        entity.ncpJjkcSubmitTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_TIME.code()));
        entity.ncpJjkcTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceAuth.NCP_JJKC_TAX_AMOUNT.code()));
        entity.ncpManageStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_MANAGE_STATUS.code()));
        entity.ncpPartAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceAuth.NCP_PART_AMOUNT.code()));
        entity.ncpType = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NCP_TYPE.code()));
        entity.noAuthReason = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.NO_AUTH_REASON.code()));
        entity.taxCancelAuthTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.TAX_CANCEL_AUTH_TIME.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceAuth.TENANT_ID.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceAuth.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceAuth.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceAuth.UPDATE_USER_NAME.code()));
        return entity;
    }
}
