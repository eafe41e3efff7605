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
 * 海关缴款书
 * <p>The store keeps each field under its field code ({@link EntityMeta.CustomsPayment}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CustomsPayment implements Serializable {

    private Long id;
    private String amountCapital;
    private LocalDateTime authBussiDate;
    private String authRemark;
    private LocalDateTime authRequestTime;
    private String authStatus;
    private String authTaskId;
    private LocalDateTime authTaxPeriod;
    private String authUse;
    private LocalDateTime chargeUpPeriod;
    private LocalDateTime checkTime;
    private Long checkUserId;
    private String checkUserName;
    private String clientNo;
    private Long companyId;
    private String companyName;
    private String companyTaxNo;
    private String contractNo;
    private LocalDateTime createTime;
    private String customsPaymentNo;
    private String declarationFormNo;
    private String declareUnitNo;
    private BigDecimal effectiveTaxAmount;
    private String elSyncFlag;
    private String functionGroup;
    private String incomeSystem;
    private LocalDateTime issuingDate;
    private String jvCode;
    private String manageStatus;
    private String orgCode;
    private Long orgId;
    private String payAccount;
    private String payBank;
    private LocalDateTime payDeadline;
    private String payName;
    private String pickLoadNo;
    private String portName;
    private String receiptBudgetLevel;
    private String receiptOffice;
    private String receiptSubject;
    private String receiptTreasury;
    private LocalDateTime recogTime;
    private String recogUserName;
    private String remark;
    private String storeCode;
    private BigDecimal taxAmount;
    private String tenantCode;
    private Long tenantId;
    private String transportNo;
    private LocalDateTime updateTime;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.CustomsPayment.ID.code(), id);
        }
        if (amountCapital != null) {
            map.put(EntityMeta.CustomsPayment.AMOUNT_CAPITAL.code(), amountCapital);
        }
        if (authBussiDate != null) {
            map.put(EntityMeta.CustomsPayment.AUTH_BUSSI_DATE.code(), EntityValues.toEpochMilli(authBussiDate));
        }
        if (authRemark != null) {
            map.put(EntityMeta.CustomsPayment.AUTH_REMARK.code(), authRemark);
        }
        if (authRequestTime != null) {
            map.put(EntityMeta.CustomsPayment.AUTH_REQUEST_TIME.code(), EntityValues.toEpochMilli(authRequestTime));
        }
        if (authStatus != null) {
            map.put(EntityMeta.CustomsPayment.AUTH_STATUS.code(), authStatus);
        }
        if (authTaskId != null) {
            map.put(EntityMeta.CustomsPayment.AUTH_TASK_ID.code(), authTaskId);
        }
        if (authTaxPeriod != null) {
            map.put(EntityMeta.CustomsPayment.AUTH_TAX_PERIOD.code(), EntityValues.toEpochMilli(authTaxPeriod));
        }
        if (authUse != null) {
            map.put(EntityMeta.CustomsPayment.AUTH_USE.code(), authUse);
        }
        if (chargeUpPeriod != null) {
            map.put(EntityMeta.CustomsPayment.CHARGE_UP_PERIOD.code(), EntityValues.toEpochMilli(chargeUpPeriod));
        }
        if (checkTime != null) {
            map.put(EntityMeta.CustomsPayment.CHECK_TIME.code(), EntityValues.toEpochMilli(checkTime));
        }
        if (checkUserId != null) {
            map.put(EntityMeta.CustomsPayment.CHECK_USER_ID.code(), checkUserId);
        }
        if (checkUserName != null) {
            map.put(EntityMeta.CustomsPayment.CHECK_USER_NAME.code(), checkUserName);
        }
        if (clientNo != null) {
            map.put(EntityMeta.CustomsPayment.CLIENT_NO.code(), clientNo);
        }
        if (companyId != null) {
            map.put(EntityMeta.CustomsPayment.COMPANY_ID.code(), companyId);
        }
        if (companyName != null) {
            map.put(EntityMeta.CustomsPayment.COMPANY_NAME.code(), companyName);
        }
        if (companyTaxNo != null) {
            map.put(EntityMeta.CustomsPayment.COMPANY_TAX_NO.code(), companyTaxNo);
        }
        if (contractNo != null) {
            map.put(EntityMeta.CustomsPayment.CONTRACT_NO.code(), contractNo);
        }
        if (createTime != null) {
            map.put(EntityMeta.CustomsPayment.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (customsPaymentNo != null) {
            map.put(EntityMeta.CustomsPayment.CUSTOMS_PAYMENT_NO.code(), customsPaymentNo);
        }
        if (declarationFormNo != null) {
            map.put(EntityMeta.CustomsPayment.DECLARATION_FORM_NO.code(), declarationFormNo);
        }
        if (declareUnitNo != null) {
            map.put(EntityMeta.CustomsPayment.DECLARE_UNIT_NO.code(), declareUnitNo);
        }
        if (effectiveTaxAmount != null) {
            map.put(EntityMeta.CustomsPayment.EFFECTIVE_TAX_AMOUNT.code(), effectiveTaxAmount);
        }
        if (elSyncFlag != null) {
            map.put(EntityMeta.CustomsPayment.EL_SYNC_FLAG.code(), elSyncFlag);
        }
        if (functionGroup != null) {
            map.put(EntityMeta.CustomsPayment.FUNCTION_GROUP.code(), functionGroup);
        }
        if (incomeSystem != null) {
            map.put(EntityMeta.CustomsPayment.INCOME_SYSTEM.code(), incomeSystem);
        }
        if (issuingDate != null) {
            map.put(EntityMeta.CustomsPayment.ISSUING_DATE.code(), EntityValues.toEpochMilli(issuingDate));
        }
        if (jvCode != null) {
            map.put(EntityMeta.CustomsPayment.JV_CODE.code(), jvCode);
        }
        if (manageStatus != null) {
            map.put(EntityMeta.CustomsPayment.MANAGE_STATUS.code(), manageStatus);
        }
        if (orgCode != null) {
            map.put(EntityMeta.CustomsPayment.ORG_CODE.code(), orgCode);
        }
        if (orgId != null) {
            map.put(EntityMeta.CustomsPayment.ORG_ID.code(), orgId);
        }
        if (payAccount != null) {
            map.put(EntityMeta.CustomsPayment.PAY_ACCOUNT.code(), payAccount);
        }
        if (payBank != null) {
            map.put(EntityMeta.CustomsPayment.PAY_BANK.code(), payBank);
        }
        if (payDeadline != null) {
            map.put(EntityMeta.CustomsPayment.PAY_DEADLINE.code(), EntityValues.toEpochMilli(payDeadline));
        }
        if (payName != null) {
            map.put(EntityMeta.CustomsPayment.PAY_NAME.code(), payName);
        }
        if (pickLoadNo != null) {
            map.put(EntityMeta.CustomsPayment.PICK_LOAD_NO.code(), pickLoadNo);
        }
        if (portName != null) {
            map.put(EntityMeta.CustomsPayment.PORT_NAME.code(), portName);
        }
        if (receiptBudgetLevel != null) {
            map.put(EntityMeta.CustomsPayment.RECEIPT_BUDGET_LEVEL.code(), receiptBudgetLevel);
        }
        if (receiptOffice != null) {
            map.put(EntityMeta.CustomsPayment.RECEIPT_OFFICE.code(), receiptOffice);
        }
        if (receiptSubject != null) {
            map.put(EntityMeta.CustomsPayment.RECEIPT_SUBJECT.code(), receiptSubject);
        }
        if (receiptTreasury != null) {
            map.put(EntityMeta.CustomsPayment.RECEIPT_TREASURY.code(), receiptTreasury);
        }
        if (recogTime != null) {
            map.put(EntityMeta.CustomsPayment.RECOG_TIME.code(), EntityValues.toEpochMilli(recogTime));
        }
        if (recogUserName != null) {
            map.put(EntityMeta.CustomsPayment.RECOG_USER_NAME.code(), recogUserName);
        }
        if (remark != null) {
            map.put(EntityMeta.CustomsPayment.REMARK.code(), remark);
        }
        if (storeCode != null) {
            map.put(EntityMeta.CustomsPayment.STORE_CODE.code(), storeCode);
        }
        if (taxAmount != null) {
            map.put(EntityMeta.CustomsPayment.TAX_AMOUNT.code(), taxAmount);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.CustomsPayment.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.CustomsPayment.TENANT_ID.code(), tenantId);
        }
        if (transportNo != null) {
            map.put(EntityMeta.CustomsPayment.TRANSPORT_NO.code(), transportNo);
        }
        if (updateTime != null) {
            map.put(EntityMeta.CustomsPayment.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        return map;
    }

    public static CustomsPayment fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        CustomsPayment entity = new CustomsPayment();
        entity.id = EntityValues.toLong(map.get(EntityMeta.CustomsPayment.ID.code()));
        entity.amountCapital = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.AMOUNT_CAPITAL.code()));
        entity.authBussiDate = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.AUTH_BUSSI_DATE.code()));
        entity.authRemark = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.AUTH_REMARK.code()));
        entity.authRequestTime = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.AUTH_REQUEST_TIME.code()));
        entity.authStatus = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.AUTH_STATUS.code()));
        entity.authTaskId = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.AUTH_TASK_ID.code()));
        entity.authTaxPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.AUTH_TAX_PERIOD.code()));
        entity.authUse = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.AUTH_USE.code()));
        entity.chargeUpPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.CHARGE_UP_PERIOD.code()));
        entity.checkTime = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.CHECK_TIME.code()));
        entity.checkUserId = EntityValues.toLong(map.get(EntityMeta.CustomsPayment.CHECK_USER_ID.code()));
        entity.checkUserName = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.CHECK_USER_NAME.code()));
        entity.clientNo = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.CLIENT_NO.code()));
        entity.companyId = EntityValues.toLong(map.get(EntityMeta.CustomsPayment.COMPANY_ID.code()));
        entity.companyName = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.COMPANY_NAME.code()));
        entity.companyTaxNo = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.COMPANY_TAX_NO.code()));
        entity.contractNo = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.CONTRACT_NO.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.CREATE_TIME.code()));
        entity.customsPaymentNo = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.CUSTOMS_PAYMENT_NO.code()));
        entity.declarationFormNo = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.DECLARATION_FORM_NO.code()));
        entity.declareUnitNo = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.DECLARE_UNIT_NO.code()));
        entity.effectiveTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.CustomsPayment.EFFECTIVE_TAX_AMOUNT.code()));
        entity.elSyncFlag = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.EL_SYNC_FLAG.code()));
        entity.functionGroup = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.FUNCTION_GROUP.code()));
        entity.incomeSystem = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.INCOME_SYSTEM.code()));
        entity.issuingDate = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.ISSUING_DATE.code()));
        entity.jvCode = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.JV_CODE.code()));
        entity.manageStatus = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.MANAGE_STATUS.code()));
        entity.orgCode = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.ORG_CODE.code()));
        entity.orgId = EntityValues.toLong(map.get(EntityMeta.CustomsPayment.ORG_ID.code()));
        entity.payAccount = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.PAY_ACCOUNT.code()));
        entity.payBank = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.PAY_BANK.code()));
        entity.payDeadline = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.PAY_DEADLINE.code()));
        entity.payName = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.PAY_NAME.code()));
        entity.pickLoadNo = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.PICK_LOAD_NO.code()));
        entity.portName = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.PORT_NAME.code()));
        entity.receiptBudgetLevel = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.RECEIPT_BUDGET_LEVEL.code()));
        entity.receiptOffice = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.RECEIPT_OFFICE.code()));
        entity.receiptSubject = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.RECEIPT_SUBJECT.code()));
        entity.receiptTreasury = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.RECEIPT_TREASURY.code()));
        entity.recogTime = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.RECOG_TIME.code()));
        entity.recogUserName = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.RECOG_USER_NAME.code()));
        entity.remark = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.REMARK.code()));
        entity.storeCode = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.STORE_CODE.code()));
        entity.taxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.CustomsPayment.TAX_AMOUNT.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.CustomsPayment.TENANT_ID.code()));
        entity.transportNo = EntityValues.toStr(map.get(EntityMeta.CustomsPayment.TRANSPORT_NO.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.CustomsPayment.UPDATE_TIME.code()));
        return entity;
    }
}
