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
 * 发票业务信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceBusiness}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceBusiness implements Serializable {

    private Long id;
    private String agentEmail;
    private String area;
    private String areaType;
    private String auditName;
    private String auditRemark;
    private String auditStatus;
    private LocalDateTime auditTime;
    private String bizOrderNo;
    private String bizTag1;
    private String bizTag2;
    private String bizTag3;
    private String blackRemark;
    private String blackStatus;
    private Long businessAndInvoiceMainRelationId;
    private String businessControlStatus;
    private BigDecimal chargeUpAmount;
    private String chargeUpNo;
    private LocalDateTime chargeUpPeriod;
    private String chargeUpPerson;
    private String chargeUpStatus;
    private String complianceStatus;
    private String cooperateFlag;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private String entryRemark;
    private String entryStatus;
    private String entryTabStatus;
    private LocalDateTime entryTime;
    private String entryUserName;
    private String exceptionCreateUser;
    private LocalDateTime exceptionTime;
    private String ext1;
    private String ext10;
    private String ext11;
    private String ext12;
    private String ext13;
    private String ext14;
    private String ext15;
    private String ext16;
    private String ext17;
    private String ext18;
    private String ext19;
    private String ext2;
    private String ext20;
    private String ext21;
    private String ext22;
    private String ext23;
    private String ext24;
    private String ext25;
    private String ext26;
    private String ext27;
    private String ext28;
    private String ext29;
    private String ext3;
    private String ext30;
    private String ext31;
    private String ext32;
    private String ext33;
    private String ext34;
    private String ext35;
    private String ext36;
    private String ext37;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String followUpRemark;
    private String followUpStatus;
    private LocalDateTime followUpTime;
    private String followUpUser;
    private String functionGroup;
    private String functionGroupWay;
    private String hangRemark;
    private String hangStatus;
    private LocalDateTime hangTime;
    private String hangUser;
    private String invoiceBusinessType;
    private String invoiceCategory;
    private String isCancelCheck;
    private String isNeedAuth;
    private String isRepeat;
    private String isSendException;
    private String jvCode;
    private String jvPc;
    private LocalDateTime listImportTime;
    private String listImportUser;
    private String market;
    private BigDecimal matchAmount;
    private String matchStatus;
    private LocalDateTime matchTime;
    private String needExpress;
    private String noComplianceType;
    private String orgCode;
    private Long orgId;
    private String orgName;
    private String originBizOrderNo;
    private BigDecimal paymentAmount;
    private String paymentBatchNo;
    private LocalDateTime paymentDate;
    private String paymentNo;
    private String paymentStatus;
    private String paymentUserName;
    private Long purchaserCompanyId;
    private String purchaserExternalCode;
    private String purchaserNo;
    private String recogBatchNo;
    private String recogOrderNo;
    private String recogSheet;
    private String recogStatus;
    private LocalDateTime recogTime;
    private Long recogUserId;
    private String recogUserName;
    private String redNotificationNo;
    private String redStatus;
    private LocalDateTime redTime;
    private String reimbursementStatus;
    private String reopenInvoiceCode;
    private String reopenInvoiceNo;
    private String reportNo;
    private String reportStatus;
    private LocalDateTime reportTime;
    private BigDecimal reserveAmountWithoutTax;
    private BigDecimal reserveAmountWithTax;
    private BigDecimal reserveTaxAmount;
    private String retreatRemark;
    private String retreatStatus;
    private LocalDateTime retreatTime;
    private String returnBatch;
    private String returnType;
    private String reverseList;
    private String riskHandleStatus;
    private String riskInvoiceCategory;
    private String rmsCode;
    private String saleConfirmNo;
    private LocalDateTime saleConfirmPeriod;
    private String saleConfirmStatus;
    private Long sellerCompanyId;
    private String sellerExternalCode;
    private String sellerNo;
    private LocalDateTime sellerSyncTime;
    private String sendExceptionRemark;
    private String signForStatus;
    private LocalDateTime signForTime;
    private String storeCode;
    private String systemSource;
    private String tenantCode;
    private Long tenantId;
    private BigDecimal turnOutAmount;
    private LocalDateTime turnOutPeriod;
    private String turnOutRemark;
    private String turnOutStatus;
    private String turnOutType;
    private String unCertifiedReason;
    private String unCertifiedRemark;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private String waybillNo;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceBusiness.ID.code(), id);
        }
        if (agentEmail != null) {
            map.put(EntityMeta.InvoiceBusiness.AGENT_EMAIL.code(), agentEmail);
        }
        if (area != null) {
            map.put(EntityMeta.InvoiceBusiness.AREA.code(), area);
        }
        if (areaType != null) {
            map.put(EntityMeta.InvoiceBusiness.AREA_TYPE.code(), areaType);
        }
        if (auditName != null) {
            map.put(EntityMeta.InvoiceBusiness.AUDIT_NAME.code(), auditName);
        }
        if (auditRemark != null) {
            map.put(EntityMeta.InvoiceBusiness.AUDIT_REMARK.code(), auditRemark);
        }
        if (auditStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.AUDIT_STATUS.code(), auditStatus);
        }
        if (auditTime != null) {
            map.put(EntityMeta.InvoiceBusiness.AUDIT_TIME.code(), EntityValues.toEpochMilli(auditTime));
        }
        if (bizOrderNo != null) {
            map.put(EntityMeta.InvoiceBusiness.BIZ_ORDER_NO.code(), bizOrderNo);
        }
        if (bizTag1 != null) {
            map.put(EntityMeta.InvoiceBusiness.BIZ_TAG1.code(), bizTag1);
        }
        if (bizTag2 != null) {
            map.put(EntityMeta.InvoiceBusiness.BIZ_TAG2.code(), bizTag2);
        }
        if (bizTag3 != null) {
            map.put(EntityMeta.InvoiceBusiness.BIZ_TAG3.code(), bizTag3);
        }
        if (blackRemark != null) {
            map.put(EntityMeta.InvoiceBusiness.BLACK_REMARK.code(), blackRemark);
        }
        if (blackStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.BLACK_STATUS.code(), blackStatus);
        }
        if (businessAndInvoiceMainRelationId != null) {
            map.put(EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code(), businessAndInvoiceMainRelationId);
        }
        if (businessControlStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.BUSINESS_CONTROL_STATUS.code(), businessControlStatus);
        }
        if (chargeUpAmount != null) {
            map.put(EntityMeta.InvoiceBusiness.CHARGE_UP_AMOUNT.code(), chargeUpAmount);
        }
        if (chargeUpNo != null) {
            map.put(EntityMeta.InvoiceBusiness.CHARGE_UP_NO.code(), chargeUpNo);
        }
        if (chargeUpPeriod != null) {
            map.put(EntityMeta.InvoiceBusiness.CHARGE_UP_PERIOD.code(), EntityValues.toEpochMilli(chargeUpPeriod));
        }
        if (chargeUpPerson != null) {
            map.put(EntityMeta.InvoiceBusiness.CHARGE_UP_PERSON.code(), chargeUpPerson);
        }
        if (chargeUpStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.CHARGE_UP_STATUS.code(), chargeUpStatus);
        }
        if (complianceStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.COMPLIANCE_STATUS.code(), complianceStatus);
        }
        if (cooperateFlag != null) {
            map.put(EntityMeta.InvoiceBusiness.COOPERATE_FLAG.code(), cooperateFlag);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceBusiness.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceBusiness.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceBusiness.CREATE_USER_NAME.code(), createUserName);
        }
        if (dataStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.DATA_STATUS.code(), dataStatus);
        }
        if (entryRemark != null) {
            map.put(EntityMeta.InvoiceBusiness.ENTRY_REMARK.code(), entryRemark);
        }
        if (entryStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.ENTRY_STATUS.code(), entryStatus);
        }
        if (entryTabStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.ENTRY_TAB_STATUS.code(), entryTabStatus);
        }
        if (entryTime != null) {
            map.put(EntityMeta.InvoiceBusiness.ENTRY_TIME.code(), EntityValues.toEpochMilli(entryTime));
        }
        if (entryUserName != null) {
            map.put(EntityMeta.InvoiceBusiness.ENTRY_USER_NAME.code(), entryUserName);
        }
        if (exceptionCreateUser != null) {
            map.put(EntityMeta.InvoiceBusiness.EXCEPTION_CREATE_USER.code(), exceptionCreateUser);
        }
        if (exceptionTime != null) {
            map.put(EntityMeta.InvoiceBusiness.EXCEPTION_TIME.code(), EntityValues.toEpochMilli(exceptionTime));
        }
        if (ext1 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT1.code(), ext1);
        }
        if (ext10 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT10.code(), ext10);
        }
        if (ext11 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT11.code(), ext11);
        }
        if (ext12 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT12.code(), ext12);
        }
        if (ext13 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT13.code(), ext13);
        }
        if (ext14 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT14.code(), ext14);
        }
        if (ext15 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT15.code(), ext15);
        }
        if (ext16 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT16.code(), ext16);
        }
        if (ext17 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT17.code(), ext17);
        }
        if (ext18 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT18.code(), ext18);
        }
        if (ext19 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT19.code(), ext19);
        }
        if (ext2 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT2.code(), ext2);
        }
        if (ext20 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT20.code(), ext20);
        }
        if (ext21 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT21.code(), ext21);
        }
        if (ext22 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT22.code(), ext22);
        }
        if (ext23 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT23.code(), ext23);
        }
        if (ext24 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT24.code(), ext24);
        }
        if (ext25 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT25.code(), ext25);
        }
        if (ext26 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT26.code(), ext26);
        }
        if (ext27 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT27.code(), ext27);
        }
        if (ext28 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT28.code(), ext28);
        }
        if (ext29 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT29.code(), ext29);
        }
        if (ext3 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT3.code(), ext3);
        }
        if (ext30 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT30.code(), ext30);
        }
        if (ext31 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT31.code(), ext31);
        }
        if (ext32 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT32.code(), ext32);
        }
        if (ext33 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT33.code(), ext33);
        }
        if (ext34 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT34.code(), ext34);
        }
        if (ext35 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT35.code(), ext35);
        }
        if (ext36 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT36.code(), ext36);
        }
        if (ext37 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT37.code(), ext37);
        }
        if (ext4 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT4.code(), ext4);
        }
        if (ext5 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT5.code(), ext5);
        }
        if (ext6 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT6.code(), ext6);
        }
        if (ext7 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT7.code(), ext7);
        }
        if (ext8 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT8.code(), ext8);
        }
        if (ext9 != null) {
            map.put(EntityMeta.InvoiceBusiness.EXT9.code(), ext9);
        }
        if (followUpRemark != null) {
            map.put(EntityMeta.InvoiceBusiness.FOLLOW_UP_REMARK.code(), followUpRemark);
        }
        if (followUpStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.FOLLOW_UP_STATUS.code(), followUpStatus);
        }
        if (followUpTime != null) {
            map.put(EntityMeta.InvoiceBusiness.FOLLOW_UP_TIME.code(), EntityValues.toEpochMilli(followUpTime));
        }
        if (followUpUser != null) {
            map.put(EntityMeta.InvoiceBusiness.FOLLOW_UP_USER.code(), followUpUser);
        }
        if (functionGroup != null) {
            map.put(EntityMeta.InvoiceBusiness.FUNCTION_GROUP.code(), functionGroup);
        }
        if (functionGroupWay != null) {
            map.put(EntityMeta.InvoiceBusiness.FUNCTION_GROUP_WAY.code(), functionGroupWay);
        }
        if (hangRemark != null) {
            map.put(EntityMeta.InvoiceBusiness.HANG_REMARK.code(), hangRemark);
        }
        if (hangStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.HANG_STATUS.code(), hangStatus);
        }
        if (hangTime != null) {
            map.put(EntityMeta.InvoiceBusiness.HANG_TIME.code(), EntityValues.toEpochMilli(hangTime));
        }
        if (hangUser != null) {
            map.put(EntityMeta.InvoiceBusiness.HANG_USER.code(), hangUser);
        }
        if (invoiceBusinessType != null) {
            map.put(EntityMeta.InvoiceBusiness.INVOICE_BUSINESS_TYPE.code(), invoiceBusinessType);
        }
        if (invoiceCategory != null) {
            map.put(EntityMeta.InvoiceBusiness.INVOICE_CATEGORY.code(), invoiceCategory);
        }
        if (isCancelCheck != null) {
            map.put(EntityMeta.InvoiceBusiness.IS_CANCEL_CHECK.code(), isCancelCheck);
        }
        if (isNeedAuth != null) {
            map.put(EntityMeta.InvoiceBusiness.IS_NEED_AUTH.code(), isNeedAuth);
        }
        if (isRepeat != null) {
            map.put(EntityMeta.InvoiceBusiness.IS_REPEAT.code(), isRepeat);
        }
        if (isSendException != null) {
            map.put(EntityMeta.InvoiceBusiness.IS_SEND_EXCEPTION.code(), isSendException);
        }
        if (jvCode != null) {
            map.put(EntityMeta.InvoiceBusiness.JV_CODE.code(), jvCode);
        }
        if (jvPc != null) {
            map.put(EntityMeta.InvoiceBusiness.JV_PC.code(), jvPc);
        }
        if (listImportTime != null) {
            map.put(EntityMeta.InvoiceBusiness.LIST_IMPORT_TIME.code(), EntityValues.toEpochMilli(listImportTime));
        }
        if (listImportUser != null) {
            map.put(EntityMeta.InvoiceBusiness.LIST_IMPORT_USER.code(), listImportUser);
        }
        if (market != null) {
            map.put(EntityMeta.InvoiceBusiness.MARKET.code(), market);
        }
        if (matchAmount != null) {
            map.put(EntityMeta.InvoiceBusiness.MATCH_AMOUNT.code(), matchAmount);
        }
        if (matchStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.MATCH_STATUS.code(), matchStatus);
        }
        if (matchTime != null) {
            map.put(EntityMeta.InvoiceBusiness.MATCH_TIME.code(), EntityValues.toEpochMilli(matchTime));
        }
        if (needExpress != null) {
            map.put(EntityMeta.InvoiceBusiness.NEED_EXPRESS.code(), needExpress);
        }
        if (noComplianceType != null) {
            map.put(EntityMeta.InvoiceBusiness.NO_COMPLIANCE_TYPE.code(), noComplianceType);
        }
        if (orgCode != null) {
            map.put(EntityMeta.InvoiceBusiness.ORG_CODE.code(), orgCode);
        }
        if (orgId != null) {
            map.put(EntityMeta.InvoiceBusiness.ORG_ID.code(), orgId);
        }
        if (orgName != null) {
            map.put(EntityMeta.InvoiceBusiness.ORG_NAME.code(), orgName);
        }
        if (originBizOrderNo != null) {
            map.put(EntityMeta.InvoiceBusiness.ORIGIN_BIZ_ORDER_NO.code(), originBizOrderNo);
        }
        if (paymentAmount != null) {
            map.put(EntityMeta.InvoiceBusiness.PAYMENT_AMOUNT.code(), paymentAmount);
        }
        if (paymentBatchNo != null) {
            map.put(EntityMeta.InvoiceBusiness.PAYMENT_BATCH_NO.code(), paymentBatchNo);
        }
        if (paymentDate != null) {
            map.put(EntityMeta.InvoiceBusiness.PAYMENT_DATE.code(), EntityValues.toEpochMilli(paymentDate));
        }
        if (paymentNo != null) {
            map.put(EntityMeta.InvoiceBusiness.PAYMENT_NO.code(), paymentNo);
        }
        if (paymentStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.PAYMENT_STATUS.code(), paymentStatus);
        }
        if (paymentUserName != null) {
            map.put(EntityMeta.InvoiceBusiness.PAYMENT_USER_NAME.code(), paymentUserName);
        }
        if (purchaserCompanyId != null) {
            map.put(EntityMeta.InvoiceBusiness.PURCHASER_COMPANY_ID.code(), purchaserCompanyId);
        }
        if (purchaserExternalCode != null) {
            map.put(EntityMeta.InvoiceBusiness.PURCHASER_EXTERNAL_CODE.code(), purchaserExternalCode);
        }
        if (purchaserNo != null) {
            map.put(EntityMeta.InvoiceBusiness.PURCHASER_NO.code(), purchaserNo);
        }
        if (recogBatchNo != null) {
            map.put(EntityMeta.InvoiceBusiness.RECOG_BATCH_NO.code(), recogBatchNo);
        }
        if (recogOrderNo != null) {
            map.put(EntityMeta.InvoiceBusiness.RECOG_ORDER_NO.code(), recogOrderNo);
        }
        if (recogSheet != null) {
            map.put(EntityMeta.InvoiceBusiness.RECOG_SHEET.code(), recogSheet);
        }
        if (recogStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.RECOG_STATUS.code(), recogStatus);
        }
        if (recogTime != null) {
            map.put(EntityMeta.InvoiceBusiness.RECOG_TIME.code(), EntityValues.toEpochMilli(recogTime));
        }
        if (recogUserId != null) {
            map.put(EntityMeta.InvoiceBusiness.RECOG_USER_ID.code(), recogUserId);
        }
        if (recogUserName != null) {
            map.put(EntityMeta.InvoiceBusiness.RECOG_USER_NAME.code(), recogUserName);
        }
        if (redNotificationNo != null) {
            map.put(EntityMeta.InvoiceBusiness.RED_NOTIFICATION_NO.code(), redNotificationNo);
        }
        if (redStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.RED_STATUS.code(), redStatus);
        }
        if (redTime != null) {
            map.put(EntityMeta.InvoiceBusiness.RED_TIME.code(), EntityValues.toEpochMilli(redTime));
        }
        if (reimbursementStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.REIMBURSEMENT_STATUS.code(), reimbursementStatus);
        }
        if (reopenInvoiceCode != null) {
            map.put(EntityMeta.InvoiceBusiness.REOPEN_INVOICE_CODE.code(), reopenInvoiceCode);
        }
        if (reopenInvoiceNo != null) {
            map.put(EntityMeta.InvoiceBusiness.REOPEN_INVOICE_NO.code(), reopenInvoiceNo);
        }
        if (reportNo != null) {
            map.put(EntityMeta.InvoiceBusiness.REPORT_NO.code(), reportNo);
        }
        if (reportStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.REPORT_STATUS.code(), reportStatus);
        }
        if (reportTime != null) {
            map.put(EntityMeta.InvoiceBusiness.REPORT_TIME.code(), EntityValues.toEpochMilli(reportTime));
        }
        if (reserveAmountWithoutTax != null) {
            map.put(EntityMeta.InvoiceBusiness.RESERVE_AMOUNT_WITHOUT_TAX.code(), reserveAmountWithoutTax);
        }
        if (reserveAmountWithTax != null) {
            map.put(EntityMeta.InvoiceBusiness.RESERVE_AMOUNT_WITH_TAX.code(), reserveAmountWithTax);
        }
        if (reserveTaxAmount != null) {
            map.put(EntityMeta.InvoiceBusiness.RESERVE_TAX_AMOUNT.code(), reserveTaxAmount);
        }
        if (retreatRemark != null) {
            map.put(EntityMeta.InvoiceBusiness.RETREAT_REMARK.code(), retreatRemark);
        }
        if (retreatStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.RETREAT_STATUS.code(), retreatStatus);
        }
        if (retreatTime != null) {
            map.put(EntityMeta.InvoiceBusiness.RETREAT_TIME.code(), EntityValues.toEpochMilli(retreatTime));
        }
        if (returnBatch != null) {
            map.put(EntityMeta.InvoiceBusiness.RETURN_BATCH.code(), returnBatch);
        }
        if (returnType != null) {
            map.put(EntityMeta.InvoiceBusiness.RETURN_TYPE.code(), returnType);
        }
        if (reverseList != null) {
            map.put(EntityMeta.InvoiceBusiness.REVERSE_LIST.code(), reverseList);
        }
        if (riskHandleStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.RISK_HANDLE_STATUS.code(), riskHandleStatus);
        }
        if (riskInvoiceCategory != null) {
            map.put(EntityMeta.InvoiceBusiness.RISK_INVOICE_CATEGORY.code(), riskInvoiceCategory);
        }
        if (rmsCode != null) {
            map.put(EntityMeta.InvoiceBusiness.RMS_CODE.code(), rmsCode);
        }
        if (saleConfirmNo != null) {
            map.put(EntityMeta.InvoiceBusiness.SALE_CONFIRM_NO.code(), saleConfirmNo);
        }
        if (saleConfirmPeriod != null) {
            map.put(EntityMeta.InvoiceBusiness.SALE_CONFIRM_PERIOD.code(), EntityValues.toEpochMilli(saleConfirmPeriod));
        }
        if (saleConfirmStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.SALE_CONFIRM_STATUS.code(), saleConfirmStatus);
        }
        if (sellerCompanyId != null) {
            map.put(EntityMeta.InvoiceBusiness.SELLER_COMPANY_ID.code(), sellerCompanyId);
        }
        if (sellerExternalCode != null) {
            map.put(EntityMeta.InvoiceBusiness.SELLER_EXTERNAL_CODE.code(), sellerExternalCode);
        }
        if (sellerNo != null) {
            map.put(EntityMeta.InvoiceBusiness.SELLER_NO.code(), sellerNo);
        }
        if (sellerSyncTime != null) {
            map.put(EntityMeta.InvoiceBusiness.SELLER_SYNC_TIME.code(), EntityValues.toEpochMilli(sellerSyncTime));
        }
        if (sendExceptionRemark != null) {
            map.put(EntityMeta.InvoiceBusiness.SEND_EXCEPTION_REMARK.code(), sendExceptionRemark);
        }
        if (signForStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.SIGN_FOR_STATUS.code(), signForStatus);
        }
        if (signForTime != null) {
            map.put(EntityMeta.InvoiceBusiness.SIGN_FOR_TIME.code(), EntityValues.toEpochMilli(signForTime));
        }
        if (storeCode != null) {
            map.put(EntityMeta.InvoiceBusiness.STORE_CODE.code(), storeCode);
        }
        if (systemSource != null) {
            map.put(EntityMeta.InvoiceBusiness.SYSTEM_SOURCE.code(), systemSource);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceBusiness.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceBusiness.TENANT_ID.code(), tenantId);
        }
        if (turnOutAmount != null) {
            map.put(EntityMeta.InvoiceBusiness.TURN_OUT_AMOUNT.code(), turnOutAmount);
        }
        if (turnOutPeriod != null) {
            map.put(EntityMeta.InvoiceBusiness.TURN_OUT_PERIOD.code(), EntityValues.toEpochMilli(turnOutPeriod));
        }
        if (turnOutRemark != null) {
            map.put(EntityMeta.InvoiceBusiness.TURN_OUT_REMARK.code(), turnOutRemark);
        }
        if (turnOutStatus != null) {
            map.put(EntityMeta.InvoiceBusiness.TURN_OUT_STATUS.code(), turnOutStatus);
        }
        if (turnOutType != null) {
            map.put(EntityMeta.InvoiceBusiness.TURN_OUT_TYPE.code(), turnOutType);
        }
        if (unCertifiedReason != null) {
            map.put(EntityMeta.InvoiceBusiness.UN_CERTIFIED_REASON.code(), unCertifiedReason);
        }
        if (unCertifiedRemark != null) {
            map.put(EntityMeta.InvoiceBusiness.UN_CERTIFIED_REMARK.code(), unCertifiedRemark);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceBusiness.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.InvoiceBusiness.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.InvoiceBusiness.UPDATE_USER_NAME.code(), updateUserName);
        }
        if (waybillNo != null) {
            map.put(EntityMeta.InvoiceBusiness.WAYBILL_NO.code(), waybillNo);
        }
        return map;
    }

    public static InvoiceBusiness fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceBusiness entity = new InvoiceBusiness();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceBusiness.ID.code()));
        entity.agentEmail = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.AGENT_EMAIL.code()));
        entity.area = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.AREA.code()));
        entity.areaType = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.AREA_TYPE.code()));
        entity.auditName = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.AUDIT_NAME.code()));
        entity.auditRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.AUDIT_REMARK.code()));
        entity.auditStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.AUDIT_STATUS.code()));
        entity.auditTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.AUDIT_TIME.code()));
        entity.bizOrderNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.BIZ_ORDER_NO.code()));
        entity.bizTag1 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.BIZ_TAG1.code()));
        entity.bizTag2 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.BIZ_TAG2.code()));
        entity.bizTag3 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.BIZ_TAG3.code()));
        entity.blackRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.BLACK_REMARK.code()));
        entity.blackStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.BLACK_STATUS.code()));
        entity.businessAndInvoiceMainRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code()));
        entity.businessControlStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.BUSINESS_CONTROL_STATUS.code()));
        entity.chargeUpAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceBusiness.CHARGE_UP_AMOUNT.code()));
        entity.chargeUpNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.CHARGE_UP_NO.code()));
        entity.chargeUpPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.CHARGE_UP_PERIOD.code()));
        entity.chargeUpPerson = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.CHARGE_UP_PERSON.code()));
        entity.chargeUpStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.CHARGE_UP_STATUS.code()));
        entity.complianceStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.COMPLIANCE_STATUS.code()));
        entity.cooperateFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.COOPERATE_FLAG.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceBusiness.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.CREATE_USER_NAME.code()));
        entity.dataStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.DATA_STATUS.code()));
        entity.entryRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.ENTRY_REMARK.code()));
        entity.entryStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.ENTRY_STATUS.code()));
        entity.entryTabStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.ENTRY_TAB_STATUS.code()));
        entity.entryTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.ENTRY_TIME.code()));
        entity.entryUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.ENTRY_USER_NAME.code()));
        entity.exceptionCreateUser = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXCEPTION_CREATE_USER.code()));
        entity.exceptionTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.EXCEPTION_TIME.code()));
        entity.ext1 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT1.code()));
        entity.ext10 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT10.code()));
        entity.ext11 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT11.code()));
        entity.ext12 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT12.code()));
        entity.ext13 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT13.code()));
        entity.ext14 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT14.code()));
        entity.ext15 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT15.code()));
        entity.ext16 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT16.code()));
        entity.ext17 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT17.code()));
        entity.ext18 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT18.code()));
        entity.ext19 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT19.code()));
        entity.ext2 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT2.code()));
        entity.ext20 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT20.code()));
        entity.ext21 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT21.code()));
        entity.ext22 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT22.code()));
        entity.ext23 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT23.code()));
        entity.ext24 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT24.code()));
        entity.ext25 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT25.code()));
        entity.ext26 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT26.code()));
        entity.ext27 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT27.code()));
        entity.ext28 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT28.code()));
        entity.ext29 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT29.code()));
        entity.ext3 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT3.code()));
        entity.ext30 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT30.code()));
        entity.ext31 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT31.code()));
        entity.ext32 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT32.code()));
        entity.ext33 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT33.code()));
        entity.ext34 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT34.code()));
        entity.ext35 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT35.code()));
        entity.ext36 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT36.code()));
        entity.ext37 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT37.code()));
        entity.ext4 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT4.code()));
        entity.ext5 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT5.code()));
        entity.ext6 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT6.code()));
        entity.ext7 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT7.code()));
        entity.ext8 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT8.code()));
        entity.ext9 = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.EXT9.code()));
        entity.followUpRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.FOLLOW_UP_REMARK.code()));
        entity.followUpStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.FOLLOW_UP_STATUS.code()));
        entity.followUpTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.FOLLOW_UP_TIME.code()));
        entity.followUpUser = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.FOLLOW_UP_USER.code()));
        entity.functionGroup = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.FUNCTION_GROUP.code()));
        entity.functionGroupWay = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.FUNCTION_GROUP_WAY.code()));
        entity.hangRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.HANG_REMARK.code()));
        entity.hangStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.HANG_STATUS.code()));
        entity.hangTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.HANG_TIME.code()));
        entity.hangUser = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.HANG_USER.code()));
        entity.invoiceBusinessType = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.INVOICE_BUSINESS_TYPE.code()));
        entity.invoiceCategory = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.INVOICE_CATEGORY.code()));
        entity.isCancelCheck = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.IS_CANCEL_CHECK.code()));
        entity.isNeedAuth = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.IS_NEED_AUTH.code()));
        entity.isRepeat = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.IS_REPEAT.code()));
        entity.isSendException = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.IS_SEND_EXCEPTION.code()));
        entity.jvCode = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.JV_CODE.code()));
        entity.jvPc = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.JV_PC.code()));
        entity.listImportTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.LIST_IMPORT_TIME.code()));
        entity.listImportUser = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.LIST_IMPORT_USER.code()));
        entity.market = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.MARKET.code()));
        entity.matchAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceBusiness.MATCH_AMOUNT.code()));
        entity.matchStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.MATCH_STATUS.code()));
        entity.matchTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.MATCH_TIME.code()));
        entity.needExpress = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.NEED_EXPRESS.code()));
        entity.noComplianceType = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.NO_COMPLIANCE_TYPE.code()));
        entity.orgCode = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.ORG_CODE.code()));
        entity.orgId = EntityValues.toLong(map.get(EntityMeta.InvoiceBusiness.ORG_ID.code()));
        entity.orgName = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.ORG_NAME.code()));
        entity.originBizOrderNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.ORIGIN_BIZ_ORDER_NO.code()));
        entity.paymentAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceBusiness.PAYMENT_AMOUNT.code()));
        entity.paymentBatchNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.PAYMENT_BATCH_NO.code()));
        entity.paymentDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.PAYMENT_DATE.code()));
        entity.paymentNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.PAYMENT_NO.code()));
        entity.paymentStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.PAYMENT_STATUS.code()));
        entity.paymentUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.PAYMENT_USER_NAME.code()));
        entity.purchaserCompanyId = EntityValues.toLong(map.get(EntityMeta.InvoiceBusiness.PURCHASER_COMPANY_ID.code()));
        entity.purchaserExternalCode = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.PURCHASER_EXTERNAL_CODE.code()));
        entity.purchaserNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.PURCHASER_NO.code()));
        entity.recogBatchNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RECOG_BATCH_NO.code()));
        entity.recogOrderNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RECOG_ORDER_NO.code()));
        entity.recogSheet = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RECOG_SHEET.code()));
        entity.recogStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RECOG_STATUS.code()));
        entity.recogTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.RECOG_TIME.code()));
        entity.recogUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceBusiness.RECOG_USER_ID.code()));
        entity.recogUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RECOG_USER_NAME.code()));
        entity.redNotificationNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RED_NOTIFICATION_NO.code()));
        entity.redStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RED_STATUS.code()));
        entity.redTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.RED_TIME.code()));
        entity.reimbursementStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.REIMBURSEMENT_STATUS.code()));
        entity.reopenInvoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.REOPEN_INVOICE_CODE.code()));
        entity.reopenInvoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.REOPEN_INVOICE_NO.code()));
        entity.reportNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.REPORT_NO.code()));
        entity.reportStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.REPORT_STATUS.code()));
        entity.reportTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.REPORT_TIME.code()));
        entity.reserveAmountWithoutTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceBusiness.RESERVE_AMOUNT_WITHOUT_TAX.code()));
        entity.reserveAmountWithTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceBusiness.RESERVE_AMOUNT_WITH_TAX.code()));
        entity.reserveTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceBusiness.RESERVE_TAX_AMOUNT.code()));
        entity.retreatRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RETREAT_REMARK.code()));
        entity.retreatStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RETREAT_STATUS.code()));
        entity.retreatTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.RETREAT_TIME.code()));
        entity.returnBatch = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RETURN_BATCH.code()));
        entity.returnType = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RETURN_TYPE.code()));
        entity.reverseList = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.REVERSE_LIST.code()));
        entity.riskHandleStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RISK_HANDLE_STATUS.code()));
        entity.riskInvoiceCategory = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RISK_INVOICE_CATEGORY.code()));
        entity.rmsCode = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.RMS_CODE.code()));
        entity.saleConfirmNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.SALE_CONFIRM_NO.code()));
        entity.saleConfirmPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.SALE_CONFIRM_PERIOD.code()));
        entity.saleConfirmStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.SALE_CONFIRM_STATUS.code()));
        entity.sellerCompanyId = EntityValues.toLong(map.get(EntityMeta.InvoiceBusiness.SELLER_COMPANY_ID.code()));
        entity.sellerExternalCode = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.SELLER_EXTERNAL_CODE.code()));
        entity.sellerNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.SELLER_NO.code()));
        entity.sellerSyncTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.SELLER_SYNC_TIME.code()));
        entity.sendExceptionRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.SEND_EXCEPTION_REMARK.code()));
        entity.signForStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.SIGN_FOR_STATUS.code()));
        entity.signForTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.SIGN_FOR_TIME.code()));
        entity.storeCode = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.STORE_CODE.code()));
        entity.systemSource = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.SYSTEM_SOURCE.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceBusiness.TENANT_ID.code()));
        entity.turnOutAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceBusiness.TURN_OUT_AMOUNT.code()));
        entity.turnOutPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.TURN_OUT_PERIOD.code()));
        entity.turnOutRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.TURN_OUT_REMARK.code()));
        entity.turnOutStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.TURN_OUT_STATUS.code()));
        entity.turnOutType = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.TURN_OUT_TYPE.code()));
        entity.unCertifiedReason = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.UN_CERTIFIED_REASON.code()));
        entity.unCertifiedRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.UN_CERTIFIED_REMARK.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceBusiness.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceBusiness.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.UPDATE_USER_NAME.code()));
        entity.waybillNo = EntityValues.toStr(map.get(EntityMeta.InvoiceBusiness.WAYBILL_NO.code()));
        return entity;
    }
}
