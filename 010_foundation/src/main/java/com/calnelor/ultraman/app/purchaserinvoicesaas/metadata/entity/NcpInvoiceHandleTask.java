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
 * 农产品发票处理任务
 * <p>The store keeps each field under its field code ({@link EntityMeta.NcpInvoiceHandleTask}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NcpInvoiceHandleTask implements Serializable {

    private Long id;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private BigDecimal effectiveTaxAmount;
    private Long elapsedTime;
    private String invoiceCode;
    private Long invoiceId;
    private String invoiceNo;
    private String invoiceType;
    private String processStatus;
    private String processType;
    private String purchaserTaxNo;
    private String requestData;
    private String requestTaxCode;
    private String requestTaxMessage;
    private LocalDateTime requestTime;
    private String responseData;
    private String responseTaxCode;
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
            map.put(EntityMeta.NcpInvoiceHandleTask.ID.code(), id);
        }
        if (createTime != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.CREATE_USER_NAME.code(), createUserName);
        }
        if (effectiveTaxAmount != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.EFFECTIVE_TAX_AMOUNT.code(), effectiveTaxAmount);
        }
        if (elapsedTime != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.ELAPSED_TIME.code(), elapsedTime);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceId != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.INVOICE_ID.code(), invoiceId);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.INVOICE_NO.code(), invoiceNo);
        }
        if (invoiceType != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.INVOICE_TYPE.code(), invoiceType);
        }
        if (processStatus != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.PROCESS_STATUS.code(), processStatus);
        }
        if (processType != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.PROCESS_TYPE.code(), processType);
        }
        if (purchaserTaxNo != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.PURCHASER_TAX_NO.code(), purchaserTaxNo);
        }
        if (requestData != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.REQUEST_DATA.code(), requestData);
        }
        if (requestTaxCode != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.REQUEST_TAX_CODE.code(), requestTaxCode);
        }
        if (requestTaxMessage != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.REQUEST_TAX_MESSAGE.code(), requestTaxMessage);
        }
        if (requestTime != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.REQUEST_TIME.code(), EntityValues.toEpochMilli(requestTime));
        }
        if (responseData != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.RESPONSE_DATA.code(), responseData);
        }
        if (responseTaxCode != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.RESPONSE_TAX_CODE.code(), responseTaxCode);
        }
        if (responseTaxMessage != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.RESPONSE_TAX_MESSAGE.code(), responseTaxMessage);
        }
        if (responseTime != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.RESPONSE_TIME.code(), EntityValues.toEpochMilli(responseTime));
        }
        if (taxTaskId != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.TAX_TASK_ID.code(), taxTaskId);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.TENANT_ID.code(), tenantId);
        }
        if (updateTime != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.NcpInvoiceHandleTask.UPDATE_USER_NAME.code(), updateUserName);
        }
        return map;
    }

    public static NcpInvoiceHandleTask fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        NcpInvoiceHandleTask entity = new NcpInvoiceHandleTask();
        entity.id = EntityValues.toLong(map.get(EntityMeta.NcpInvoiceHandleTask.ID.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.NcpInvoiceHandleTask.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.NcpInvoiceHandleTask.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.CREATE_USER_NAME.code()));
        entity.effectiveTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.NcpInvoiceHandleTask.EFFECTIVE_TAX_AMOUNT.code()));
        entity.elapsedTime = EntityValues.toLong(map.get(EntityMeta.NcpInvoiceHandleTask.ELAPSED_TIME.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.INVOICE_CODE.code()));
        entity.invoiceId = EntityValues.toLong(map.get(EntityMeta.NcpInvoiceHandleTask.INVOICE_ID.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.INVOICE_NO.code()));
        entity.invoiceType = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.INVOICE_TYPE.code()));
        entity.processStatus = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.PROCESS_STATUS.code()));
        entity.processType = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.PROCESS_TYPE.code()));
        entity.purchaserTaxNo = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.PURCHASER_TAX_NO.code()));
        entity.requestData = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.REQUEST_DATA.code()));
        entity.requestTaxCode = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.REQUEST_TAX_CODE.code()));
        entity.requestTaxMessage = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.REQUEST_TAX_MESSAGE.code()));
        entity.requestTime = EntityValues.toLocalDateTime(map.get(EntityMeta.NcpInvoiceHandleTask.REQUEST_TIME.code()));
        entity.responseData = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.RESPONSE_DATA.code()));
        entity.responseTaxCode = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.RESPONSE_TAX_CODE.code()));
        entity.responseTaxMessage = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.RESPONSE_TAX_MESSAGE.code()));
        entity.responseTime = EntityValues.toLocalDateTime(map.get(EntityMeta.NcpInvoiceHandleTask.RESPONSE_TIME.code()));
        entity.taxTaskId = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.TAX_TASK_ID.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.NcpInvoiceHandleTask.TENANT_ID.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.NcpInvoiceHandleTask.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.NcpInvoiceHandleTask.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.NcpInvoiceHandleTask.UPDATE_USER_NAME.code()));
        return entity;
    }
}
