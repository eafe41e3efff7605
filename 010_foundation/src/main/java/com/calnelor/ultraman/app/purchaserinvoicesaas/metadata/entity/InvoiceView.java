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
 * 发票视图：发票主信息与业务、认证、查验信息合在一处
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceView}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceView implements Serializable {

    private Long id;
    private String allElectricInvoiceNo;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String auditName;
    private String auditRemark;
    private String auditStatus;
    private LocalDateTime auditTime;
    private LocalDateTime authBussiDate;
    private LocalDateTime authCancelTime;
    private String authRemark;
    private LocalDateTime authRequestTime;
    private String authStatus;
    private String authStyle;
    private LocalDateTime authTaxPeriod;
    private String authUse;
    private String bizOrderNo;
    private String bizTag1;
    private String bizTag2;
    private String bizTag3;
    private String blackRemark;
    private String blackStatus;
    private String businessControlStatus;
    private String cashierName;
    private BigDecimal chargeUpAmount;
    private String chargeUpNo;
    private LocalDateTime chargeUpPeriod;
    private String chargeUpPerson;
    private String chargeUpStatus;
    private String checkCode;
    private String checkerName;
    private LocalDateTime checkTime;
    private Long checkUserId;
    private String checkUserName;
    private String cipherText;
    private String complianceStatus;
    private String cooperateFlag;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private BigDecimal effectiveTaxAmount;
    private String elSyncFlag;
    private LocalDateTime elTime;
    private String exceptionCreateUser;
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
    private String hangRemark;
    private String hangStatus;
    private String invoiceBusinessType;
    private String invoiceCategory;
    private String invoiceCode;
    private String invoiceColor;
    private String invoiceNo;
    private String invoiceOrig;
    private String invoiceRemark;
    private String invoicerName;
    private String invoiceStatus;
    private String invoiceType;
    private Long invoiceViewAndInvoiceAuthRelationId;
    private Long invoiceViewAndInvoiceBusinessRelationId;
    private Long invoiceViewAndInvoiceMainRelationId;
    private Long invoiceViewAndInvoiceVerifyRelationId;
    private String isCancelledCheck;
    private String isCheck;
    private String issueFlag;
    private String issueName;
    private String issueTaxNo;
    private String machineCode;
    private BigDecimal matchAmount;
    private String matchStatus;
    private LocalDateTime matchTime;
    private String ncpHandleType;
    private String ncpJjkcAuthUse;
    private BigDecimal ncpJjkcCurrentTaxAmount;
    private BigDecimal ncpJjkcLeftTaxAmount;
    private BigDecimal ncpJjkcTaxAmount;
    private BigDecimal ncpPartAmount;
    private String ncpType;
    private String noAuthReason;
    private String noComplianceType;
    private Long orgId;
    private String originInvoiceCode;
    private String originInvoiceNo;
    private LocalDateTime paperDrewDate;
    private BigDecimal paymentAmount;
    private String paymentBatchNo;
    private LocalDateTime paymentDate;
    private String paymentNo;
    private String paymentStatus;
    private String paymentUserName;
    private String purchaserAddress;
    private String purchaserAddrTel;
    private String purchaserBankAccount;
    private String purchaserBankName;
    private String purchaserBankNameAccount;
    private Long purchaserCompanyId;
    private String purchaserExternalCode;
    private String purchaserName;
    private String purchaserNo;
    private String purchaserTaxNo;
    private String purchaserTel;
    private String recogOrderNo;
    private String recogStatus;
    private LocalDateTime recogTime;
    private String recogUserName;
    private String redNotificationNo;
    private String redStatus;
    private LocalDateTime redTime;
    private String reimbursementStatus;
    private String reportNo;
    private String reportStatus;
    private LocalDateTime reportTime;
    private BigDecimal reserveAmountWithoutTax;
    private BigDecimal reserveAmountWithTax;
    private BigDecimal reserveTaxAmount;
    private String retreatRemark;
    private String retreatStatus;
    private String riskHandleStatus;
    private String saleConfirmNo;
    private LocalDateTime saleConfirmPeriod;
    private String saleConfirmStatus;
    private String saleListFlag;
    private String sellerAddress;
    private String sellerAddrTel;
    private String sellerBankAccount;
    private String sellerBankName;
    private String sellerBankNameAccount;
    private String sellerExternalCode;
    private String sellerName;
    private LocalDateTime sellerSyncTime;
    private String sellerTaxNo;
    private String sellerTel;
    private String signForStatus;
    private LocalDateTime signForTime;
    private String specialInvoiceFlag;
    private BigDecimal taxAmount;
    private String taxRate;
    private String tenantCode;
    private Long tenantId;
    private String tenantName;
    private BigDecimal turnOutAmount;
    private LocalDateTime turnOutPeriod;
    private String turnOutRemark;
    private String turnOutStatus;
    private String turnOutType;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private Long verifyNumber;
    private String verifyRemark;
    private String verifySignStatus;
    private String verifyStatus;
    private LocalDateTime verifyTime;
    private Long verifyUserId;
    private String verifyUserName;
    private String waybillNo;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceView.ID.code(), id);
        }
        if (allElectricInvoiceNo != null) {
            map.put(EntityMeta.InvoiceView.ALL_ELECTRIC_INVOICE_NO.code(), allElectricInvoiceNo);
        }
        if (amountWithoutTax != null) {
            map.put(EntityMeta.InvoiceView.AMOUNT_WITHOUT_TAX.code(), amountWithoutTax);
        }
        if (amountWithTax != null) {
            map.put(EntityMeta.InvoiceView.AMOUNT_WITH_TAX.code(), amountWithTax);
        }
        if (auditName != null) {
            map.put(EntityMeta.InvoiceView.AUDIT_NAME.code(), auditName);
        }
        if (auditRemark != null) {
            map.put(EntityMeta.InvoiceView.AUDIT_REMARK.code(), auditRemark);
        }
        if (auditStatus != null) {
            map.put(EntityMeta.InvoiceView.AUDIT_STATUS.code(), auditStatus);
        }
        if (auditTime != null) {
            map.put(EntityMeta.InvoiceView.AUDIT_TIME.code(), EntityValues.toEpochMilli(auditTime));
        }
        if (authBussiDate != null) {
            map.put(EntityMeta.InvoiceView.AUTH_BUSSI_DATE.code(), EntityValues.toEpochMilli(authBussiDate));
        }
        if (authCancelTime != null) {
            map.put(EntityMeta.InvoiceView.AUTH_CANCEL_TIME.code(), EntityValues.toEpochMilli(authCancelTime));
        }
        if (authRemark != null) {
            map.put(EntityMeta.InvoiceView.AUTH_REMARK.code(), authRemark);
        }
        if (authRequestTime != null) {
            map.put(EntityMeta.InvoiceView.AUTH_REQUEST_TIME.code(), EntityValues.toEpochMilli(authRequestTime));
        }
        if (authStatus != null) {
            map.put(EntityMeta.InvoiceView.AUTH_STATUS.code(), authStatus);
        }
        if (authStyle != null) {
            map.put(EntityMeta.InvoiceView.AUTH_STYLE.code(), authStyle);
        }
        if (authTaxPeriod != null) {
            map.put(EntityMeta.InvoiceView.AUTH_TAX_PERIOD.code(), EntityValues.toEpochMilli(authTaxPeriod));
        }
        if (authUse != null) {
            map.put(EntityMeta.InvoiceView.AUTH_USE.code(), authUse);
        }
        if (bizOrderNo != null) {
            map.put(EntityMeta.InvoiceView.BIZ_ORDER_NO.code(), bizOrderNo);
        }
        if (bizTag1 != null) {
            map.put(EntityMeta.InvoiceView.BIZ_TAG1.code(), bizTag1);
        }
        if (bizTag2 != null) {
            map.put(EntityMeta.InvoiceView.BIZ_TAG2.code(), bizTag2);
        }
        if (bizTag3 != null) {
            map.put(EntityMeta.InvoiceView.BIZ_TAG3.code(), bizTag3);
        }
        if (blackRemark != null) {
            map.put(EntityMeta.InvoiceView.BLACK_REMARK.code(), blackRemark);
        }
        if (blackStatus != null) {
            map.put(EntityMeta.InvoiceView.BLACK_STATUS.code(), blackStatus);
        }
        if (businessControlStatus != null) {
            map.put(EntityMeta.InvoiceView.BUSINESS_CONTROL_STATUS.code(), businessControlStatus);
        }
        if (cashierName != null) {
            map.put(EntityMeta.InvoiceView.CASHIER_NAME.code(), cashierName);
        }
        if (chargeUpAmount != null) {
            map.put(EntityMeta.InvoiceView.CHARGE_UP_AMOUNT.code(), chargeUpAmount);
        }
        if (chargeUpNo != null) {
            map.put(EntityMeta.InvoiceView.CHARGE_UP_NO.code(), chargeUpNo);
        }
        if (chargeUpPeriod != null) {
            map.put(EntityMeta.InvoiceView.CHARGE_UP_PERIOD.code(), EntityValues.toEpochMilli(chargeUpPeriod));
        }
        if (chargeUpPerson != null) {
            map.put(EntityMeta.InvoiceView.CHARGE_UP_PERSON.code(), chargeUpPerson);
        }
        if (chargeUpStatus != null) {
            map.put(EntityMeta.InvoiceView.CHARGE_UP_STATUS.code(), chargeUpStatus);
        }
        if (checkCode != null) {
            map.put(EntityMeta.InvoiceView.CHECK_CODE.code(), checkCode);
        }
        if (checkerName != null) {
            map.put(EntityMeta.InvoiceView.CHECKER_NAME.code(), checkerName);
        }
        if (checkTime != null) {
            map.put(EntityMeta.InvoiceView.CHECK_TIME.code(), EntityValues.toEpochMilli(checkTime));
        }
        if (checkUserId != null) {
            map.put(EntityMeta.InvoiceView.CHECK_USER_ID.code(), checkUserId);
        }
        if (checkUserName != null) {
            map.put(EntityMeta.InvoiceView.CHECK_USER_NAME.code(), checkUserName);
        }
        if (cipherText != null) {
            map.put(EntityMeta.InvoiceView.CIPHER_TEXT.code(), cipherText);
        }
        if (complianceStatus != null) {
            map.put(EntityMeta.InvoiceView.COMPLIANCE_STATUS.code(), complianceStatus);
        }
        if (cooperateFlag != null) {
            map.put(EntityMeta.InvoiceView.COOPERATE_FLAG.code(), cooperateFlag);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceView.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceView.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceView.CREATE_USER_NAME.code(), createUserName);
        }
        if (dataStatus != null) {
            map.put(EntityMeta.InvoiceView.DATA_STATUS.code(), dataStatus);
        }
        if (effectiveTaxAmount != null) {
            map.put(EntityMeta.InvoiceView.EFFECTIVE_TAX_AMOUNT.code(), effectiveTaxAmount);
        }
        if (elSyncFlag != null) {
            map.put(EntityMeta.InvoiceView.EL_SYNC_FLAG.code(), elSyncFlag);
        }
        if (elTime != null) {
            map.put(EntityMeta.InvoiceView.EL_TIME.code(), EntityValues.toEpochMilli(elTime));
        }
        if (exceptionCreateUser != null) {
            map.put(EntityMeta.InvoiceView.EXCEPTION_CREATE_USER.code(), exceptionCreateUser);
        }
        if (ext1 != null) {
            map.put(EntityMeta.InvoiceView.EXT1.code(), ext1);
        }
        if (ext10 != null) {
            map.put(EntityMeta.InvoiceView.EXT10.code(), ext10);
        }
        if (ext11 != null) {
            map.put(EntityMeta.InvoiceView.EXT11.code(), ext11);
        }
        if (ext12 != null) {
            map.put(EntityMeta.InvoiceView.EXT12.code(), ext12);
        }
        if (ext13 != null) {
            map.put(EntityMeta.InvoiceView.EXT13.code(), ext13);
        }
        if (ext14 != null) {
            map.put(EntityMeta.InvoiceView.EXT14.code(), ext14);
        }
        if (ext15 != null) {
            map.put(EntityMeta.InvoiceView.EXT15.code(), ext15);
        }
        if (ext16 != null) {
            map.put(EntityMeta.InvoiceView.EXT16.code(), ext16);
        }
        if (ext17 != null) {
            map.put(EntityMeta.InvoiceView.EXT17.code(), ext17);
        }
        if (ext18 != null) {
            map.put(EntityMeta.InvoiceView.EXT18.code(), ext18);
        }
        if (ext19 != null) {
            map.put(EntityMeta.InvoiceView.EXT19.code(), ext19);
        }
        if (ext2 != null) {
            map.put(EntityMeta.InvoiceView.EXT2.code(), ext2);
        }
        if (ext20 != null) {
            map.put(EntityMeta.InvoiceView.EXT20.code(), ext20);
        }
        if (ext21 != null) {
            map.put(EntityMeta.InvoiceView.EXT21.code(), ext21);
        }
        if (ext22 != null) {
            map.put(EntityMeta.InvoiceView.EXT22.code(), ext22);
        }
        if (ext23 != null) {
            map.put(EntityMeta.InvoiceView.EXT23.code(), ext23);
        }
        if (ext24 != null) {
            map.put(EntityMeta.InvoiceView.EXT24.code(), ext24);
        }
        if (ext25 != null) {
            map.put(EntityMeta.InvoiceView.EXT25.code(), ext25);
        }
        if (ext26 != null) {
            map.put(EntityMeta.InvoiceView.EXT26.code(), ext26);
        }
        if (ext27 != null) {
            map.put(EntityMeta.InvoiceView.EXT27.code(), ext27);
        }
        if (ext28 != null) {
            map.put(EntityMeta.InvoiceView.EXT28.code(), ext28);
        }
        if (ext29 != null) {
            map.put(EntityMeta.InvoiceView.EXT29.code(), ext29);
        }
        if (ext3 != null) {
            map.put(EntityMeta.InvoiceView.EXT3.code(), ext3);
        }
        if (ext30 != null) {
            map.put(EntityMeta.InvoiceView.EXT30.code(), ext30);
        }
        if (ext31 != null) {
            map.put(EntityMeta.InvoiceView.EXT31.code(), ext31);
        }
        if (ext32 != null) {
            map.put(EntityMeta.InvoiceView.EXT32.code(), ext32);
        }
        if (ext33 != null) {
            map.put(EntityMeta.InvoiceView.EXT33.code(), ext33);
        }
        if (ext34 != null) {
            map.put(EntityMeta.InvoiceView.EXT34.code(), ext34);
        }
        if (ext35 != null) {
            map.put(EntityMeta.InvoiceView.EXT35.code(), ext35);
        }
        if (ext36 != null) {
            map.put(EntityMeta.InvoiceView.EXT36.code(), ext36);
        }
        if (ext37 != null) {
            map.put(EntityMeta.InvoiceView.EXT37.code(), ext37);
        }
        if (ext4 != null) {
            map.put(EntityMeta.InvoiceView.EXT4.code(), ext4);
        }
        if (ext5 != null) {
            map.put(EntityMeta.InvoiceView.EXT5.code(), ext5);
        }
        if (ext6 != null) {
            map.put(EntityMeta.InvoiceView.EXT6.code(), ext6);
        }
        if (ext7 != null) {
            map.put(EntityMeta.InvoiceView.EXT7.code(), ext7);
        }
        if (ext8 != null) {
            map.put(EntityMeta.InvoiceView.EXT8.code(), ext8);
        }
        if (ext9 != null) {
            map.put(EntityMeta.InvoiceView.EXT9.code(), ext9);
        }
        if (hangRemark != null) {
            map.put(EntityMeta.InvoiceView.HANG_REMARK.code(), hangRemark);
        }
        if (hangStatus != null) {
            map.put(EntityMeta.InvoiceView.HANG_STATUS.code(), hangStatus);
        }
        if (invoiceBusinessType != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_BUSINESS_TYPE.code(), invoiceBusinessType);
        }
        if (invoiceCategory != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_CATEGORY.code(), invoiceCategory);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceColor != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_COLOR.code(), invoiceColor);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_NO.code(), invoiceNo);
        }
        if (invoiceOrig != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_ORIG.code(), invoiceOrig);
        }
        if (invoiceRemark != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_REMARK.code(), invoiceRemark);
        }
        if (invoicerName != null) {
            map.put(EntityMeta.InvoiceView.INVOICER_NAME.code(), invoicerName);
        }
        if (invoiceStatus != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_STATUS.code(), invoiceStatus);
        }
        if (invoiceType != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_TYPE.code(), invoiceType);
        }
        if (invoiceViewAndInvoiceAuthRelationId != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_AUTH_RELATION_ID.code(), invoiceViewAndInvoiceAuthRelationId);
        }
        if (invoiceViewAndInvoiceBusinessRelationId != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_BUSINESS_RELATION_ID.code(), invoiceViewAndInvoiceBusinessRelationId);
        }
        if (invoiceViewAndInvoiceMainRelationId != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceViewAndInvoiceMainRelationId);
        }
        if (invoiceViewAndInvoiceVerifyRelationId != null) {
            map.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_VERIFY_RELATION_ID.code(), invoiceViewAndInvoiceVerifyRelationId);
        }
        if (isCancelledCheck != null) {
            map.put(EntityMeta.InvoiceView.IS_CANCELLED_CHECK.code(), isCancelledCheck);
        }
        if (isCheck != null) {
            map.put(EntityMeta.InvoiceView.IS_CHECK.code(), isCheck);
        }
        if (issueFlag != null) {
            map.put(EntityMeta.InvoiceView.ISSUE_FLAG.code(), issueFlag);
        }
        if (issueName != null) {
            map.put(EntityMeta.InvoiceView.ISSUE_NAME.code(), issueName);
        }
        if (issueTaxNo != null) {
            map.put(EntityMeta.InvoiceView.ISSUE_TAX_NO.code(), issueTaxNo);
        }
        if (machineCode != null) {
            map.put(EntityMeta.InvoiceView.MACHINE_CODE.code(), machineCode);
        }
        if (matchAmount != null) {
            map.put(EntityMeta.InvoiceView.MATCH_AMOUNT.code(), matchAmount);
        }
        if (matchStatus != null) {
            map.put(EntityMeta.InvoiceView.MATCH_STATUS.code(), matchStatus);
        }
        if (matchTime != null) {
            map.put(EntityMeta.InvoiceView.MATCH_TIME.code(), EntityValues.toEpochMilli(matchTime));
        }
        if (ncpHandleType != null) {
            map.put(EntityMeta.InvoiceView.NCP_HANDLE_TYPE.code(), ncpHandleType);
        }
        if (ncpJjkcAuthUse != null) {
            map.put(EntityMeta.InvoiceView.NCP_JJKC_AUTH_USE.code(), ncpJjkcAuthUse);
        }
        if (ncpJjkcCurrentTaxAmount != null) {
            map.put(EntityMeta.InvoiceView.NCP_JJKC_CURRENT_TAX_AMOUNT.code(), ncpJjkcCurrentTaxAmount);
        }
        if (ncpJjkcLeftTaxAmount != null) {
            map.put(EntityMeta.InvoiceView.NCP_JJKC_LEFT_TAX_AMOUNT.code(), ncpJjkcLeftTaxAmount);
        }
        if (ncpJjkcTaxAmount != null) {
            map.put(EntityMeta.InvoiceView.NCP_JJKC_TAX_AMOUNT.code(), ncpJjkcTaxAmount);
        }
        if (ncpPartAmount != null) {
            map.put(EntityMeta.InvoiceView.NCP_PART_AMOUNT.code(), ncpPartAmount);
        }
        if (ncpType != null) {
            map.put(EntityMeta.InvoiceView.NCP_TYPE.code(), ncpType);
        }
        if (noAuthReason != null) {
            map.put(EntityMeta.InvoiceView.NO_AUTH_REASON.code(), noAuthReason);
        }
        if (noComplianceType != null) {
            map.put(EntityMeta.InvoiceView.NO_COMPLIANCE_TYPE.code(), noComplianceType);
        }
        if (orgId != null) {
            map.put(EntityMeta.InvoiceView.ORG_ID.code(), orgId);
        }
        if (originInvoiceCode != null) {
            map.put(EntityMeta.InvoiceView.ORIGIN_INVOICE_CODE.code(), originInvoiceCode);
        }
        if (originInvoiceNo != null) {
            map.put(EntityMeta.InvoiceView.ORIGIN_INVOICE_NO.code(), originInvoiceNo);
        }
        if (paperDrewDate != null) {
            map.put(EntityMeta.InvoiceView.PAPER_DREW_DATE.code(), EntityValues.toEpochMilli(paperDrewDate));
        }
        if (paymentAmount != null) {
            map.put(EntityMeta.InvoiceView.PAYMENT_AMOUNT.code(), paymentAmount);
        }
        if (paymentBatchNo != null) {
            map.put(EntityMeta.InvoiceView.PAYMENT_BATCH_NO.code(), paymentBatchNo);
        }
        if (paymentDate != null) {
            map.put(EntityMeta.InvoiceView.PAYMENT_DATE.code(), EntityValues.toEpochMilli(paymentDate));
        }
        if (paymentNo != null) {
            map.put(EntityMeta.InvoiceView.PAYMENT_NO.code(), paymentNo);
        }
        if (paymentStatus != null) {
            map.put(EntityMeta.InvoiceView.PAYMENT_STATUS.code(), paymentStatus);
        }
        if (paymentUserName != null) {
            map.put(EntityMeta.InvoiceView.PAYMENT_USER_NAME.code(), paymentUserName);
        }
        if (purchaserAddress != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_ADDRESS.code(), purchaserAddress);
        }
        if (purchaserAddrTel != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_ADDR_TEL.code(), purchaserAddrTel);
        }
        if (purchaserBankAccount != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_BANK_ACCOUNT.code(), purchaserBankAccount);
        }
        if (purchaserBankName != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_BANK_NAME.code(), purchaserBankName);
        }
        if (purchaserBankNameAccount != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_BANK_NAME_ACCOUNT.code(), purchaserBankNameAccount);
        }
        if (purchaserCompanyId != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_COMPANY_ID.code(), purchaserCompanyId);
        }
        if (purchaserExternalCode != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_EXTERNAL_CODE.code(), purchaserExternalCode);
        }
        if (purchaserName != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_NAME.code(), purchaserName);
        }
        if (purchaserNo != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_NO.code(), purchaserNo);
        }
        if (purchaserTaxNo != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_TAX_NO.code(), purchaserTaxNo);
        }
        if (purchaserTel != null) {
            map.put(EntityMeta.InvoiceView.PURCHASER_TEL.code(), purchaserTel);
        }
        if (recogOrderNo != null) {
            map.put(EntityMeta.InvoiceView.RECOG_ORDER_NO.code(), recogOrderNo);
        }
        if (recogStatus != null) {
            map.put(EntityMeta.InvoiceView.RECOG_STATUS.code(), recogStatus);
        }
        if (recogTime != null) {
            map.put(EntityMeta.InvoiceView.RECOG_TIME.code(), EntityValues.toEpochMilli(recogTime));
        }
        if (recogUserName != null) {
            map.put(EntityMeta.InvoiceView.RECOG_USER_NAME.code(), recogUserName);
        }
        if (redNotificationNo != null) {
            map.put(EntityMeta.InvoiceView.RED_NOTIFICATION_NO.code(), redNotificationNo);
        }
        if (redStatus != null) {
            map.put(EntityMeta.InvoiceView.RED_STATUS.code(), redStatus);
        }
        if (redTime != null) {
            map.put(EntityMeta.InvoiceView.RED_TIME.code(), EntityValues.toEpochMilli(redTime));
        }
        if (reimbursementStatus != null) {
            map.put(EntityMeta.InvoiceView.REIMBURSEMENT_STATUS.code(), reimbursementStatus);
        }
        if (reportNo != null) {
            map.put(EntityMeta.InvoiceView.REPORT_NO.code(), reportNo);
        }
        if (reportStatus != null) {
            map.put(EntityMeta.InvoiceView.REPORT_STATUS.code(), reportStatus);
        }
        if (reportTime != null) {
            map.put(EntityMeta.InvoiceView.REPORT_TIME.code(), EntityValues.toEpochMilli(reportTime));
        }
        if (reserveAmountWithoutTax != null) {
            map.put(EntityMeta.InvoiceView.RESERVE_AMOUNT_WITHOUT_TAX.code(), reserveAmountWithoutTax);
        }
        if (reserveAmountWithTax != null) {
            map.put(EntityMeta.InvoiceView.RESERVE_AMOUNT_WITH_TAX.code(), reserveAmountWithTax);
        }
        if (reserveTaxAmount != null) {
            map.put(EntityMeta.InvoiceView.RESERVE_TAX_AMOUNT.code(), reserveTaxAmount);
        }
        if (retreatRemark != null) {
            map.put(EntityMeta.InvoiceView.RETREAT_REMARK.code(), retreatRemark);
        }
        if (retreatStatus != null) {
            map.put(EntityMeta.InvoiceView.RETREAT_STATUS.code(), retreatStatus);
        }
        if (riskHandleStatus != null) {
            map.put(EntityMeta.InvoiceView.RISK_HANDLE_STATUS.code(), riskHandleStatus);
        }
        if (saleConfirmNo != null) {
            map.put(EntityMeta.InvoiceView.SALE_CONFIRM_NO.code(), saleConfirmNo);
        }
        if (saleConfirmPeriod != null) {
            map.put(EntityMeta.InvoiceView.SALE_CONFIRM_PERIOD.code(), EntityValues.toEpochMilli(saleConfirmPeriod));
        }
        if (saleConfirmStatus != null) {
            map.put(EntityMeta.InvoiceView.SALE_CONFIRM_STATUS.code(), saleConfirmStatus);
        }
        if (saleListFlag != null) {
            map.put(EntityMeta.InvoiceView.SALE_LIST_FLAG.code(), saleListFlag);
        }
        if (sellerAddress != null) {
            map.put(EntityMeta.InvoiceView.SELLER_ADDRESS.code(), sellerAddress);
        }
        if (sellerAddrTel != null) {
            map.put(EntityMeta.InvoiceView.SELLER_ADDR_TEL.code(), sellerAddrTel);
        }
        if (sellerBankAccount != null) {
            map.put(EntityMeta.InvoiceView.SELLER_BANK_ACCOUNT.code(), sellerBankAccount);
        }
        if (sellerBankName != null) {
            map.put(EntityMeta.InvoiceView.SELLER_BANK_NAME.code(), sellerBankName);
        }
        if (sellerBankNameAccount != null) {
            map.put(EntityMeta.InvoiceView.SELLER_BANK_NAME_ACCOUNT.code(), sellerBankNameAccount);
        }
        if (sellerExternalCode != null) {
            map.put(EntityMeta.InvoiceView.SELLER_EXTERNAL_CODE.code(), sellerExternalCode);
        }
        if (sellerName != null) {
            map.put(EntityMeta.InvoiceView.SELLER_NAME.code(), sellerName);
        }
        if (sellerSyncTime != null) {
            map.put(EntityMeta.InvoiceView.SELLER_SYNC_TIME.code(), EntityValues.toEpochMilli(sellerSyncTime));
        }
        if (sellerTaxNo != null) {
            map.put(EntityMeta.InvoiceView.SELLER_TAX_NO.code(), sellerTaxNo);
        }
        if (sellerTel != null) {
            map.put(EntityMeta.InvoiceView.SELLER_TEL.code(), sellerTel);
        }
        if (signForStatus != null) {
            map.put(EntityMeta.InvoiceView.SIGN_FOR_STATUS.code(), signForStatus);
        }
        if (signForTime != null) {
            map.put(EntityMeta.InvoiceView.SIGN_FOR_TIME.code(), EntityValues.toEpochMilli(signForTime));
        }
        if (specialInvoiceFlag != null) {
            map.put(EntityMeta.InvoiceView.SPECIAL_INVOICE_FLAG.code(), specialInvoiceFlag);
        }
        if (taxAmount != null) {
            map.put(EntityMeta.InvoiceView.TAX_AMOUNT.code(), taxAmount);
        }
        if (taxRate != null) {
            map.put(EntityMeta.InvoiceView.TAX_RATE.code(), taxRate);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceView.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceView.TENANT_ID.code(), tenantId);
        }
        if (tenantName != null) {
            map.put(EntityMeta.InvoiceView.TENANT_NAME.code(), tenantName);
        }
        if (turnOutAmount != null) {
            map.put(EntityMeta.InvoiceView.TURN_OUT_AMOUNT.code(), turnOutAmount);
        }
        if (turnOutPeriod != null) {
            map.put(EntityMeta.InvoiceView.TURN_OUT_PERIOD.code(), EntityValues.toEpochMilli(turnOutPeriod));
        }
        if (turnOutRemark != null) {
            map.put(EntityMeta.InvoiceView.TURN_OUT_REMARK.code(), turnOutRemark);
        }
        if (turnOutStatus != null) {
            map.put(EntityMeta.InvoiceView.TURN_OUT_STATUS.code(), turnOutStatus);
        }
        if (turnOutType != null) {
            map.put(EntityMeta.InvoiceView.TURN_OUT_TYPE.code(), turnOutType);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceView.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.InvoiceView.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.InvoiceView.UPDATE_USER_NAME.code(), updateUserName);
        }
        if (verifyNumber != null) {
            map.put(EntityMeta.InvoiceView.VERIFY_NUMBER.code(), verifyNumber);
        }
        if (verifyRemark != null) {
            map.put(EntityMeta.InvoiceView.VERIFY_REMARK.code(), verifyRemark);
        }
        if (verifySignStatus != null) {
            map.put(EntityMeta.InvoiceView.VERIFY_SIGN_STATUS.code(), verifySignStatus);
        }
        if (verifyStatus != null) {
            map.put(EntityMeta.InvoiceView.VERIFY_STATUS.code(), verifyStatus);
        }
        if (verifyTime != null) {
            map.put(EntityMeta.InvoiceView.VERIFY_TIME.code(), EntityValues.toEpochMilli(verifyTime));
        }
        if (verifyUserId != null) {
            map.put(EntityMeta.InvoiceView.VERIFY_USER_ID.code(), verifyUserId);
        }
        if (verifyUserName != null) {
            map.put(EntityMeta.InvoiceView.VERIFY_USER_NAME.code(), verifyUserName);
        }
        if (waybillNo != null) {
            map.put(EntityMeta.InvoiceView.WAYBILL_NO.code(), waybillNo);
        }
        return map;
    }

    public static InvoiceView fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceView entity = new InvoiceView();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceView.ID.code()));
        entity.allElectricInvoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.ALL_ELECTRIC_INVOICE_NO.code()));
        entity.amountWithoutTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.AMOUNT_WITHOUT_TAX.code()));
        entity.amountWithTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.AMOUNT_WITH_TAX.code()));
        entity.auditName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.AUDIT_NAME.code()));
        entity.auditRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceView.AUDIT_REMARK.code()));
        entity.auditStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.AUDIT_STATUS.code()));
        entity.auditTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.AUDIT_TIME.code()));
        entity.authBussiDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.AUTH_BUSSI_DATE.code()));
        entity.authCancelTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.AUTH_CANCEL_TIME.code()));
        entity.authRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceView.AUTH_REMARK.code()));
        entity.authRequestTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.AUTH_REQUEST_TIME.code()));
        entity.authStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.AUTH_STATUS.code()));
        entity.authStyle = EntityValues.toStr(map.get(EntityMeta.InvoiceView.AUTH_STYLE.code()));
        entity.authTaxPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.AUTH_TAX_PERIOD.code()));
        entity.authUse = EntityValues.toStr(map.get(EntityMeta.InvoiceView.AUTH_USE.code()));
        entity.bizOrderNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.BIZ_ORDER_NO.code()));
        entity.bizTag1 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.BIZ_TAG1.code()));
        entity.bizTag2 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.BIZ_TAG2.code()));
        entity.bizTag3 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.BIZ_TAG3.code()));
        entity.blackRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceView.BLACK_REMARK.code()));
        entity.blackStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.BLACK_STATUS.code()));
        entity.businessControlStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.BUSINESS_CONTROL_STATUS.code()));
        entity.cashierName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.CASHIER_NAME.code()));
        entity.chargeUpAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.CHARGE_UP_AMOUNT.code()));
        entity.chargeUpNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.CHARGE_UP_NO.code()));
        entity.chargeUpPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.CHARGE_UP_PERIOD.code()));
        entity.chargeUpPerson = EntityValues.toStr(map.get(EntityMeta.InvoiceView.CHARGE_UP_PERSON.code()));
        entity.chargeUpStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.CHARGE_UP_STATUS.code()));
        entity.checkCode = EntityValues.toStr(map.get(EntityMeta.InvoiceView.CHECK_CODE.code()));
        entity.checkerName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.CHECKER_NAME.code()));
        entity.checkTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.CHECK_TIME.code()));
        entity.checkUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.CHECK_USER_ID.code()));
        entity.checkUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.CHECK_USER_NAME.code()));
        entity.cipherText = EntityValues.toStr(map.get(EntityMeta.InvoiceView.CIPHER_TEXT.code()));
        entity.complianceStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.COMPLIANCE_STATUS.code()));
        entity.cooperateFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceView.COOPERATE_FLAG.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.CREATE_USER_NAME.code()));
        entity.dataStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.DATA_STATUS.code()));
        entity.effectiveTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.EFFECTIVE_TAX_AMOUNT.code()));
        entity.elSyncFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EL_SYNC_FLAG.code()));
        entity.elTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.EL_TIME.code()));
        entity.exceptionCreateUser = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXCEPTION_CREATE_USER.code()));
        entity.ext1 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT1.code()));
        entity.ext10 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT10.code()));
        entity.ext11 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT11.code()));
        entity.ext12 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT12.code()));
        entity.ext13 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT13.code()));
        entity.ext14 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT14.code()));
        entity.ext15 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT15.code()));
        entity.ext16 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT16.code()));
        entity.ext17 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT17.code()));
        entity.ext18 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT18.code()));
        entity.ext19 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT19.code()));
        entity.ext2 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT2.code()));
        entity.ext20 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT20.code()));
        entity.ext21 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT21.code()));
        entity.ext22 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT22.code()));
        entity.ext23 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT23.code()));
        entity.ext24 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT24.code()));
        entity.ext25 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT25.code()));
        entity.ext26 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT26.code()));
        entity.ext27 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT27.code()));
        entity.ext28 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT28.code()));
        entity.ext29 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT29.code()));
        entity.ext3 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT3.code()));
        entity.ext30 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT30.code()));
        entity.ext31 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT31.code()));
        entity.ext32 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT32.code()));
        entity.ext33 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT33.code()));
        entity.ext34 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT34.code()));
        entity.ext35 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT35.code()));
        entity.ext36 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT36.code()));
        entity.ext37 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT37.code()));
        entity.ext4 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT4.code()));
        entity.ext5 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT5.code()));
        entity.ext6 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT6.code()));
        entity.ext7 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT7.code()));
        entity.ext8 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT8.code()));
        entity.ext9 = EntityValues.toStr(map.get(EntityMeta.InvoiceView.EXT9.code()));
        entity.hangRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceView.HANG_REMARK.code()));
        entity.hangStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.HANG_STATUS.code()));
        entity.invoiceBusinessType = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICE_BUSINESS_TYPE.code()));
        entity.invoiceCategory = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICE_CATEGORY.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICE_CODE.code()));
        entity.invoiceColor = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICE_COLOR.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICE_NO.code()));
        entity.invoiceOrig = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICE_ORIG.code()));
        entity.invoiceRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICE_REMARK.code()));
        entity.invoicerName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICER_NAME.code()));
        entity.invoiceStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICE_STATUS.code()));
        entity.invoiceType = EntityValues.toStr(map.get(EntityMeta.InvoiceView.INVOICE_TYPE.code()));
        entity.invoiceViewAndInvoiceAuthRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_AUTH_RELATION_ID.code()));
        entity.invoiceViewAndInvoiceBusinessRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_BUSINESS_RELATION_ID.code()));
        entity.invoiceViewAndInvoiceMainRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_MAIN_RELATION_ID.code()));
        entity.invoiceViewAndInvoiceVerifyRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_VERIFY_RELATION_ID.code()));
        entity.isCancelledCheck = EntityValues.toStr(map.get(EntityMeta.InvoiceView.IS_CANCELLED_CHECK.code()));
        entity.isCheck = EntityValues.toStr(map.get(EntityMeta.InvoiceView.IS_CHECK.code()));
        entity.issueFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceView.ISSUE_FLAG.code()));
        entity.issueName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.ISSUE_NAME.code()));
        entity.issueTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.ISSUE_TAX_NO.code()));
        entity.machineCode = EntityValues.toStr(map.get(EntityMeta.InvoiceView.MACHINE_CODE.code()));
        entity.matchAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.MATCH_AMOUNT.code()));
        entity.matchStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.MATCH_STATUS.code()));
        entity.matchTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.MATCH_TIME.code()));
        entity.ncpHandleType = EntityValues.toStr(map.get(EntityMeta.InvoiceView.NCP_HANDLE_TYPE.code()));
        entity.ncpJjkcAuthUse = EntityValues.toStr(map.get(EntityMeta.InvoiceView.NCP_JJKC_AUTH_USE.code()));
        entity.ncpJjkcCurrentTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.NCP_JJKC_CURRENT_TAX_AMOUNT.code()));
        entity.ncpJjkcLeftTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.NCP_JJKC_LEFT_TAX_AMOUNT.code()));
        entity.ncpJjkcTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.NCP_JJKC_TAX_AMOUNT.code()));
        entity.ncpPartAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.NCP_PART_AMOUNT.code()));
        entity.ncpType = EntityValues.toStr(map.get(EntityMeta.InvoiceView.NCP_TYPE.code()));
        entity.noAuthReason = EntityValues.toStr(map.get(EntityMeta.InvoiceView.NO_AUTH_REASON.code()));
        entity.noComplianceType = EntityValues.toStr(map.get(EntityMeta.InvoiceView.NO_COMPLIANCE_TYPE.code()));
        entity.orgId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.ORG_ID.code()));
        entity.originInvoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceView.ORIGIN_INVOICE_CODE.code()));
        entity.originInvoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.ORIGIN_INVOICE_NO.code()));
        entity.paperDrewDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.PAPER_DREW_DATE.code()));
        entity.paymentAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.PAYMENT_AMOUNT.code()));
        entity.paymentBatchNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PAYMENT_BATCH_NO.code()));
        entity.paymentDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.PAYMENT_DATE.code()));
        entity.paymentNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PAYMENT_NO.code()));
        entity.paymentStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PAYMENT_STATUS.code()));
        entity.paymentUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PAYMENT_USER_NAME.code()));
        entity.purchaserAddress = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_ADDRESS.code()));
        entity.purchaserAddrTel = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_ADDR_TEL.code()));
        entity.purchaserBankAccount = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_BANK_ACCOUNT.code()));
        entity.purchaserBankName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_BANK_NAME.code()));
        entity.purchaserBankNameAccount = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_BANK_NAME_ACCOUNT.code()));
        entity.purchaserCompanyId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.PURCHASER_COMPANY_ID.code()));
        entity.purchaserExternalCode = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_EXTERNAL_CODE.code()));
        entity.purchaserName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_NAME.code()));
        entity.purchaserNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_NO.code()));
        entity.purchaserTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_TAX_NO.code()));
        entity.purchaserTel = EntityValues.toStr(map.get(EntityMeta.InvoiceView.PURCHASER_TEL.code()));
        entity.recogOrderNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.RECOG_ORDER_NO.code()));
        entity.recogStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.RECOG_STATUS.code()));
        entity.recogTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.RECOG_TIME.code()));
        entity.recogUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.RECOG_USER_NAME.code()));
        entity.redNotificationNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.RED_NOTIFICATION_NO.code()));
        entity.redStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.RED_STATUS.code()));
        entity.redTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.RED_TIME.code()));
        entity.reimbursementStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.REIMBURSEMENT_STATUS.code()));
        entity.reportNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.REPORT_NO.code()));
        entity.reportStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.REPORT_STATUS.code()));
        entity.reportTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.REPORT_TIME.code()));
        entity.reserveAmountWithoutTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.RESERVE_AMOUNT_WITHOUT_TAX.code()));
        entity.reserveAmountWithTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.RESERVE_AMOUNT_WITH_TAX.code()));
        entity.reserveTaxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.RESERVE_TAX_AMOUNT.code()));
        entity.retreatRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceView.RETREAT_REMARK.code()));
        entity.retreatStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.RETREAT_STATUS.code()));
        entity.riskHandleStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.RISK_HANDLE_STATUS.code()));
        entity.saleConfirmNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SALE_CONFIRM_NO.code()));
        entity.saleConfirmPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.SALE_CONFIRM_PERIOD.code()));
        entity.saleConfirmStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SALE_CONFIRM_STATUS.code()));
        entity.saleListFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SALE_LIST_FLAG.code()));
        entity.sellerAddress = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SELLER_ADDRESS.code()));
        entity.sellerAddrTel = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SELLER_ADDR_TEL.code()));
        entity.sellerBankAccount = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SELLER_BANK_ACCOUNT.code()));
        entity.sellerBankName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SELLER_BANK_NAME.code()));
        entity.sellerBankNameAccount = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SELLER_BANK_NAME_ACCOUNT.code()));
        entity.sellerExternalCode = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SELLER_EXTERNAL_CODE.code()));
        entity.sellerName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SELLER_NAME.code()));
        entity.sellerSyncTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.SELLER_SYNC_TIME.code()));
        entity.sellerTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SELLER_TAX_NO.code()));
        entity.sellerTel = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SELLER_TEL.code()));
        entity.signForStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SIGN_FOR_STATUS.code()));
        entity.signForTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.SIGN_FOR_TIME.code()));
        entity.specialInvoiceFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceView.SPECIAL_INVOICE_FLAG.code()));
        entity.taxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.TAX_AMOUNT.code()));
        entity.taxRate = EntityValues.toStr(map.get(EntityMeta.InvoiceView.TAX_RATE.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceView.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.TENANT_ID.code()));
        entity.tenantName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.TENANT_NAME.code()));
        entity.turnOutAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceView.TURN_OUT_AMOUNT.code()));
        entity.turnOutPeriod = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.TURN_OUT_PERIOD.code()));
        entity.turnOutRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceView.TURN_OUT_REMARK.code()));
        entity.turnOutStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.TURN_OUT_STATUS.code()));
        entity.turnOutType = EntityValues.toStr(map.get(EntityMeta.InvoiceView.TURN_OUT_TYPE.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.UPDATE_USER_NAME.code()));
        entity.verifyNumber = EntityValues.toLong(map.get(EntityMeta.InvoiceView.VERIFY_NUMBER.code()));
        entity.verifyRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceView.VERIFY_REMARK.code()));
        entity.verifySignStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.VERIFY_SIGN_STATUS.code()));
        entity.verifyStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceView.VERIFY_STATUS.code()));
        entity.verifyTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceView.VERIFY_TIME.code()));
        entity.verifyUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceView.VERIFY_USER_ID.code()));
        entity.verifyUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceView.VERIFY_USER_NAME.code()));
        entity.waybillNo = EntityValues.toStr(map.get(EntityMeta.InvoiceView.WAYBILL_NO.code()));
        return entity;
    }
}
