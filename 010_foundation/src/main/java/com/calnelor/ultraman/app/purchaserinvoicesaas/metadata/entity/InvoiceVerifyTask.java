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
 * 发票验真任务
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceVerifyTask}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceVerifyTask implements Serializable {

    private Long id;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String checkCode;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private String deleteFlag;
    private String invoiceCode;
    private String invoiceNo;
    private String invoiceStatus;
    private String invoiceType;
    private Long orgId;
    private LocalDateTime paperDrewDate;
    private String processStatus;
    private String sellerTaxNo;
    private String serialNumber;
    private BigDecimal taxAmount;
    private String taxApiCode;
    private String taxTaskId;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private Long verifyNumber;
    private String verifyProperty;
    private String verifyRemark;
    private LocalDateTime verifyRequestTime;
    private LocalDateTime verifyResultResponseTime;
    private String verifySignStatus;
    private String verifyStatus;
    private Long verifyUserId;
    private String verifyUserName;
    private String verifyWay;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceVerifyTask.ID.code(), id);
        }
        if (amountWithoutTax != null) {
            map.put(EntityMeta.InvoiceVerifyTask.AMOUNT_WITHOUT_TAX.code(), amountWithoutTax);
        }
        if (amountWithTax != null) {
            map.put(EntityMeta.InvoiceVerifyTask.AMOUNT_WITH_TAX.code(), amountWithTax);
        }
        if (checkCode != null) {
            map.put(EntityMeta.InvoiceVerifyTask.CHECK_CODE.code(), checkCode);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceVerifyTask.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceVerifyTask.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceVerifyTask.CREATE_USER_NAME.code(), createUserName);
        }
        if (dataStatus != null) {
            map.put(EntityMeta.InvoiceVerifyTask.DATA_STATUS.code(), dataStatus);
        }
        if (deleteFlag != null) {
            map.put(EntityMeta.InvoiceVerifyTask.DELETE_FLAG.code(), deleteFlag);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.InvoiceVerifyTask.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.InvoiceVerifyTask.INVOICE_NO.code(), invoiceNo);
        }
        if (invoiceStatus != null) {
            map.put(EntityMeta.InvoiceVerifyTask.INVOICE_STATUS.code(), invoiceStatus);
        }
        if (invoiceType != null) {
            map.put(EntityMeta.InvoiceVerifyTask.INVOICE_TYPE.code(), invoiceType);
        }
        if (orgId != null) {
            map.put(EntityMeta.InvoiceVerifyTask.ORG_ID.code(), orgId);
        }
        if (paperDrewDate != null) {
            map.put(EntityMeta.InvoiceVerifyTask.PAPER_DREW_DATE.code(), EntityValues.toEpochMilli(paperDrewDate));
        }
        if (processStatus != null) {
            map.put(EntityMeta.InvoiceVerifyTask.PROCESS_STATUS.code(), processStatus);
        }
        if (sellerTaxNo != null) {
            map.put(EntityMeta.InvoiceVerifyTask.SELLER_TAX_NO.code(), sellerTaxNo);
        }
        if (serialNumber != null) {
            map.put(EntityMeta.InvoiceVerifyTask.SERIAL_NUMBER.code(), serialNumber);
        }
        if (taxAmount != null) {
            map.put(EntityMeta.InvoiceVerifyTask.TAX_AMOUNT.code(), taxAmount);
        }
        if (taxApiCode != null) {
            map.put(EntityMeta.InvoiceVerifyTask.TAX_API_CODE.code(), taxApiCode);
        }
        if (taxTaskId != null) {
            map.put(EntityMeta.InvoiceVerifyTask.TAX_TASK_ID.code(), taxTaskId);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceVerifyTask.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceVerifyTask.TENANT_ID.code(), tenantId);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceVerifyTask.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.InvoiceVerifyTask.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.InvoiceVerifyTask.UPDATE_USER_NAME.code(), updateUserName);
        }
        if (verifyNumber != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_NUMBER.code(), verifyNumber);
        }
        if (verifyProperty != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_PROPERTY.code(), verifyProperty);
        }
        if (verifyRemark != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_REMARK.code(), verifyRemark);
        }
        if (verifyRequestTime != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_REQUEST_TIME.code(), EntityValues.toEpochMilli(verifyRequestTime));
        }
        if (verifyResultResponseTime != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_RESULT_RESPONSE_TIME.code(), EntityValues.toEpochMilli(verifyResultResponseTime));
        }
        if (verifySignStatus != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_SIGN_STATUS.code(), verifySignStatus);
        }
        if (verifyStatus != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_STATUS.code(), verifyStatus);
        }
        if (verifyUserId != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_USER_ID.code(), verifyUserId);
        }
        if (verifyUserName != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_USER_NAME.code(), verifyUserName);
        }
        if (verifyWay != null) {
            map.put(EntityMeta.InvoiceVerifyTask.VERIFY_WAY.code(), verifyWay);
        }
        return map;
    }

    public static InvoiceVerifyTask fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceVerifyTask entity = new InvoiceVerifyTask();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceVerifyTask.ID.code()));
        entity.amountWithoutTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceVerifyTask.AMOUNT_WITHOUT_TAX.code()));
        entity.amountWithTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceVerifyTask.AMOUNT_WITH_TAX.code()));
        entity.checkCode = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.CHECK_CODE.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceVerifyTask.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerifyTask.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.CREATE_USER_NAME.code()));
        entity.dataStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.DATA_STATUS.code()));
        entity.deleteFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.DELETE_FLAG.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.INVOICE_CODE.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.INVOICE_NO.code()));
        entity.invoiceStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.INVOICE_STATUS.code()));
        entity.invoiceType = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.INVOICE_TYPE.code()));
        entity.orgId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerifyTask.ORG_ID.code()));
        entity.paperDrewDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceVerifyTask.PAPER_DREW_DATE.code()));
        entity.processStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.PROCESS_STATUS.code()));
        entity.sellerTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.SELLER_TAX_NO.code()));
        entity.serialNumber = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.SERIAL_NUMBER.code()));
        entity.taxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceVerifyTask.TAX_AMOUNT.code()));
        entity.taxApiCode = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.TAX_API_CODE.code()));
        entity.taxTaskId = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.TAX_TASK_ID.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerifyTask.TENANT_ID.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceVerifyTask.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerifyTask.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.UPDATE_USER_NAME.code()));
        entity.verifyNumber = EntityValues.toLong(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_NUMBER.code()));
        entity.verifyProperty = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_PROPERTY.code()));
        entity.verifyRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_REMARK.code()));
        entity.verifyRequestTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_REQUEST_TIME.code()));
        entity.verifyResultResponseTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_RESULT_RESPONSE_TIME.code()));
        entity.verifySignStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_SIGN_STATUS.code()));
        entity.verifyStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_STATUS.code()));
        entity.verifyUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_USER_ID.code()));
        entity.verifyUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_USER_NAME.code()));
        entity.verifyWay = EntityValues.toStr(map.get(EntityMeta.InvoiceVerifyTask.VERIFY_WAY.code()));
        return entity;
    }
}
