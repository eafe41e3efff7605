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
 * 发票勾选任务
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceCheckTask}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceCheckTask implements Serializable {

    private Long id;
    private String authStatus;
    private String authStyle;
    private LocalDateTime authTaxPeriod;
    private String authUse;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private BigDecimal effectiveTaxAmount;
    private Long elapsedTime;
    private String invoiceCode;
    private String invoiceNo;
    private String invoiceType;
    private String noAuthReason;
    private String processRemark;
    private String processStatus;
    private String purchaserTaxNo;
    private String requestData;
    private String requestTaxCode;
    private String requestTaxMessage;
    private LocalDateTime requestTime;
    private String responseData;
    private String responseTaxCode;
    private String responseTaxErrorCode;
    private String responseTaxMessage;
    private LocalDateTime responseTime;
    private String taxTaskId;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceCheckTask.ID.code(), id);
        }
        if (authStatus != null) {
            map.put(EntityMeta.InvoiceCheckTask.AUTH_STATUS.code(), authStatus);
        }
        if (authStyle != null) {
            map.put(EntityMeta.InvoiceCheckTask.AUTH_STYLE.code(), authStyle);
        }
        if (authTaxPeriod != null) {
            map.put(EntityMeta.InvoiceCheckTask.AUTH_TAX_PERIOD.code(), EntityValues.toEpochMilli(authTaxPeriod));
        }
        if (authUse != null) {
            map.put(EntityMeta.InvoiceCheckTask.AUTH_USE.code(), authUse);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceCheckTask.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceCheckTask.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceCheckTask.CREATE_USER_NAME.code(), createUserName);
        }
        if (effectiveTaxAmount != null) {
            map.put(EntityMeta.InvoiceCheckTask.EFFECTIVE_TAX_AMOUNT.code(), effectiveTaxAmount);
        }
        if (elapsedTime != null) {
            map.put(EntityMeta.InvoiceCheckTask.ELAPSED_TIME.code(), elapsedTime);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.InvoiceCheckTask.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.InvoiceCheckTask.INVOICE_NO.code(), invoiceNo);
        }
        if (invoiceType != null) {
            map.put(EntityMeta.InvoiceCheckTask.INVOICE_TYPE.code(), invoiceType);
        }
        if (noAuthReason != null) {
            map.put(EntityMeta.InvoiceCheckTask.NO_AUTH_REASON.code(), noAuthReason);
        }
        if (processRemark != null) {
            map.put(EntityMeta.InvoiceCheckTask.PROCESS_REMARK.code(), processRemark);
        }
        if (processStatus != null) {
            map.put(EntityMeta.InvoiceCheckTask.PROCESS_STATUS.code(), processStatus);
        }
        if (purchaserTaxNo != null) {
            map.put(EntityMeta.InvoiceCheckTask.PURCHASER_TAX_NO.code(), purchaserTaxNo);
        }
        if (requestData != null) {
            map.put(EntityMeta.InvoiceCheckTask.REQUEST_DATA.code(), requestData);
        }
        if (requestTaxCode != null) {
            map.put(EntityMeta.InvoiceCheckTask.REQUEST_TAX_CODE.code(), requestTaxCode);
        }
        if (requestTaxMessage != null) {
            map.put(EntityMeta.InvoiceCheckTask.REQUEST_TAX_MESSAGE.code(), requestTaxMessage);
        }
        if (requestTime != null) {
            map.put(EntityMeta.InvoiceCheckTask.REQUEST_TIME.code(), EntityValues.toEpochMilli(requestTime));
        }
        if (responseData != null) {
            map.put(EntityMeta.InvoiceCheckTask.RESPONSE_DATA.code(), responseData);
        }
        if (responseTaxCode != null) {
            map.put(EntityMeta.InvoiceCheckTask.RESPONSE_TAX_CODE.code(), responseTaxCode);
        }
        if (responseTaxErrorCode != null) {
            map.put(EntityMeta.InvoiceCheckTask.RESPONSE_TAX_ERROR_CODE.code(), responseTaxErrorCode);
        }
        if (responseTaxMessage != null) {
            map.put(EntityMeta.InvoiceCheckTask.RESPONSE_TAX_MESSAGE.code(), responseTaxMessage);
        }
        if (responseTime != null) {
            map.put(EntityMeta.InvoiceCheckTask.RESPONSE_TIME.code(), EntityValues.toEpochMilli(responseTime));
        }
        if (taxTaskId != null) {
            map.put(EntityMeta.InvoiceCheckTask.TAX_TASK_ID.code(), taxTaskId);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceCheckTask.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceCheckTask.TENANT_ID.code(), tenantId);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceCheckTask.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.InvoiceCheckTask.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.InvoiceCheckTask.UPDATE_USER_NAME.code(), updateUserName);
        }
        return map;
    }

    public static InvoiceCheckTask fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceCheckTask entity = new InvoiceCheckTask();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceCheckTask.ID.code()));
        entity.authStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.AUTH_STATUS.code()));
        entity.authStyle = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.AUTH_STYLE.code()));
        entity.authTaxPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceCheckTask.AUTH_TAX_PERIOD.code()));
        entity.authUse = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.AUTH_USE.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceCheckTask.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceCheckTask.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.CREATE_USER_NAME.code()));
        entity.effectiveTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceCheckTask.EFFECTIVE_TAX_AMOUNT.code()));
        entity.elapsedTime = EntityValues.toLong(map.get(EntityMeta.InvoiceCheckTask.ELAPSED_TIME.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.INVOICE_CODE.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.INVOICE_NO.code()));
        entity.invoiceType = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.INVOICE_TYPE.code()));
        entity.noAuthReason = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.NO_AUTH_REASON.code()));
        entity.processRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.PROCESS_REMARK.code()));
        entity.processStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.PROCESS_STATUS.code()));
        entity.purchaserTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.PURCHASER_TAX_NO.code()));
        entity.requestData = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.REQUEST_DATA.code()));
        entity.requestTaxCode = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.REQUEST_TAX_CODE.code()));
        entity.requestTaxMessage = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.REQUEST_TAX_MESSAGE.code()));
        entity.requestTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceCheckTask.REQUEST_TIME.code()));
        entity.responseData = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.RESPONSE_DATA.code()));
        entity.responseTaxCode = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.RESPONSE_TAX_CODE.code()));
        entity.responseTaxErrorCode = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.RESPONSE_TAX_ERROR_CODE.code()));
        entity.responseTaxMessage = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.RESPONSE_TAX_MESSAGE.code()));
        entity.responseTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceCheckTask.RESPONSE_TIME.code()));
        entity.taxTaskId = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.TAX_TASK_ID.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceCheckTask.TENANT_ID.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceCheckTask.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceCheckTask.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceCheckTask.UPDATE_USER_NAME.code()));
        return entity;
    }
}
