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
 * 发票主信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceMain}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceMain implements Serializable {

    private Long id;
    private String allElectricInvoiceNo;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String areaCode;
    private String areaName;
    private String cashierName;
    private String certNo;
    private String checkCode;
    private String checkerName;
    private String cipherText;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private String engineNo;
    private String importCertNo;
    private String inspectionNo;
    private String invoiceCode;
    private String invoiceColor;
    private String invoiceNo;
    private String invoiceOrig;
    private String invoiceRemark;
    private String invoicerName;
    private String invoiceStatus;
    private String invoiceType;
    private String issueFlag;
    private String issueName;
    private String issueTaxNo;
    private String machineCode;
    private String maxCapacity;
    private String organizationCode;
    private Long orgId;
    private String originAllElectricInvoiceNo;
    private String originInvoiceCode;
    private String originInvoiceNo;
    private LocalDateTime paperDrewDate;
    private String productionArea;
    private String purchaserAddress;
    private String purchaserAddrTel;
    private String purchaserBankAccount;
    private String purchaserBankName;
    private String purchaserBankNameAccount;
    private String purchaserName;
    private String purchaserTaxNo;
    private String purchaserTel;
    private String saleListFlag;
    private String sellerAddress;
    private String sellerAddrTel;
    private String sellerBankAccount;
    private String sellerBankName;
    private String sellerBankNameAccount;
    private String sellerName;
    private String sellerTaxNo;
    private String sellerTel;
    private String specialInvoiceFlag;
    private BigDecimal taxAmount;
    private String taxAuthCode;
    private String taxAuthName;
    private String taxPaidProof;
    private String taxRate;
    private String tenantCode;
    private Long tenantId;
    private String tenantName;
    private String tonnage;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private String vehicleBrand;
    private String vehicleNo;
    private String vehicleType;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceMain.ID.code(), id);
        }
        if (allElectricInvoiceNo != null) {
            map.put(EntityMeta.InvoiceMain.ALL_ELECTRIC_INVOICE_NO.code(), allElectricInvoiceNo);
        }
        if (amountWithoutTax != null) {
            map.put(EntityMeta.InvoiceMain.AMOUNT_WITHOUT_TAX.code(), amountWithoutTax);
        }
        if (amountWithTax != null) {
            map.put(EntityMeta.InvoiceMain.AMOUNT_WITH_TAX.code(), amountWithTax);
        }
        if (areaCode != null) {
            map.put(EntityMeta.InvoiceMain.AREA_CODE.code(), areaCode);
        }
        if (areaName != null) {
            map.put(EntityMeta.InvoiceMain.AREA_NAME.code(), areaName);
        }
        if (cashierName != null) {
            map.put(EntityMeta.InvoiceMain.CASHIER_NAME.code(), cashierName);
        }
        if (certNo != null) {
            map.put(EntityMeta.InvoiceMain.CERT_NO.code(), certNo);
        }
        if (checkCode != null) {
            map.put(EntityMeta.InvoiceMain.CHECK_CODE.code(), checkCode);
        }
        if (checkerName != null) {
            map.put(EntityMeta.InvoiceMain.CHECKER_NAME.code(), checkerName);
        }
        if (cipherText != null) {
            map.put(EntityMeta.InvoiceMain.CIPHER_TEXT.code(), cipherText);
        }
        if (createTime != null) {
            map.put(EntityMeta.InvoiceMain.CREATE_TIME.code(), EntityValues.toEpochMilli(createTime));
        }
        if (createUserId != null) {
            map.put(EntityMeta.InvoiceMain.CREATE_USER_ID.code(), createUserId);
        }
        if (createUserName != null) {
            map.put(EntityMeta.InvoiceMain.CREATE_USER_NAME.code(), createUserName);
        }
        if (dataStatus != null) {
            map.put(EntityMeta.InvoiceMain.DATA_STATUS.code(), dataStatus);
        }
        if (engineNo != null) {
            map.put(EntityMeta.InvoiceMain.ENGINE_NO.code(), engineNo);
        }
        if (importCertNo != null) {
            map.put(EntityMeta.InvoiceMain.IMPORT_CERT_NO.code(), importCertNo);
        }
        if (inspectionNo != null) {
            map.put(EntityMeta.InvoiceMain.INSPECTION_NO.code(), inspectionNo);
        }
        if (invoiceCode != null) {
            map.put(EntityMeta.InvoiceMain.INVOICE_CODE.code(), invoiceCode);
        }
        if (invoiceColor != null) {
            map.put(EntityMeta.InvoiceMain.INVOICE_COLOR.code(), invoiceColor);
        }
        if (invoiceNo != null) {
            map.put(EntityMeta.InvoiceMain.INVOICE_NO.code(), invoiceNo);
        }
        if (invoiceOrig != null) {
            map.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(), invoiceOrig);
        }
        if (invoiceRemark != null) {
            map.put(EntityMeta.InvoiceMain.INVOICE_REMARK.code(), invoiceRemark);
        }
        if (invoicerName != null) {
            map.put(EntityMeta.InvoiceMain.INVOICER_NAME.code(), invoicerName);
        }
        if (invoiceStatus != null) {
            map.put(EntityMeta.InvoiceMain.INVOICE_STATUS.code(), invoiceStatus);
        }
        if (invoiceType != null) {
            map.put(EntityMeta.InvoiceMain.INVOICE_TYPE.code(), invoiceType);
        }
        if (issueFlag != null) {
            map.put(EntityMeta.InvoiceMain.ISSUE_FLAG.code(), issueFlag);
        }
        if (issueName != null) {
            map.put(EntityMeta.InvoiceMain.ISSUE_NAME.code(), issueName);
        }
        if (issueTaxNo != null) {
            map.put(EntityMeta.InvoiceMain.ISSUE_TAX_NO.code(), issueTaxNo);
        }
        if (machineCode != null) {
            map.put(EntityMeta.InvoiceMain.MACHINE_CODE.code(), machineCode);
        }
        if (maxCapacity != null) {
            map.put(EntityMeta.InvoiceMain.MAX_CAPACITY.code(), maxCapacity);
        }
        if (organizationCode != null) {
            map.put(EntityMeta.InvoiceMain.ORGANIZATION_CODE.code(), organizationCode);
        }
        if (orgId != null) {
            map.put(EntityMeta.InvoiceMain.ORG_ID.code(), orgId);
        }
        if (originAllElectricInvoiceNo != null) {
            map.put(EntityMeta.InvoiceMain.ORIGIN_ALL_ELECTRIC_INVOICE_NO.code(), originAllElectricInvoiceNo);
        }
        if (originInvoiceCode != null) {
            map.put(EntityMeta.InvoiceMain.ORIGIN_INVOICE_CODE.code(), originInvoiceCode);
        }
        if (originInvoiceNo != null) {
            map.put(EntityMeta.InvoiceMain.ORIGIN_INVOICE_NO.code(), originInvoiceNo);
        }
        if (paperDrewDate != null) {
            map.put(EntityMeta.InvoiceMain.PAPER_DREW_DATE.code(), EntityValues.toEpochMilli(paperDrewDate));
        }
        if (productionArea != null) {
            map.put(EntityMeta.InvoiceMain.PRODUCTION_AREA.code(), productionArea);
        }
        if (purchaserAddress != null) {
            map.put(EntityMeta.InvoiceMain.PURCHASER_ADDRESS.code(), purchaserAddress);
        }
        if (purchaserAddrTel != null) {
            map.put(EntityMeta.InvoiceMain.PURCHASER_ADDR_TEL.code(), purchaserAddrTel);
        }
        if (purchaserBankAccount != null) {
            map.put(EntityMeta.InvoiceMain.PURCHASER_BANK_ACCOUNT.code(), purchaserBankAccount);
        }
        if (purchaserBankName != null) {
            map.put(EntityMeta.InvoiceMain.PURCHASER_BANK_NAME.code(), purchaserBankName);
        }
        if (purchaserBankNameAccount != null) {
            map.put(EntityMeta.InvoiceMain.PURCHASER_BANK_NAME_ACCOUNT.code(), purchaserBankNameAccount);
        }
        if (purchaserName != null) {
            map.put(EntityMeta.InvoiceMain.PURCHASER_NAME.code(), purchaserName);
        }
        if (purchaserTaxNo != null) {
            map.put(EntityMeta.InvoiceMain.PURCHASER_TAX_NO.code(), purchaserTaxNo);
        }
        if (purchaserTel != null) {
            map.put(EntityMeta.InvoiceMain.PURCHASER_TEL.code(), purchaserTel);
        }
        if (saleListFlag != null) {
            map.put(EntityMeta.InvoiceMain.SALE_LIST_FLAG.code(), saleListFlag);
        }
        if (sellerAddress != null) {
            map.put(EntityMeta.InvoiceMain.SELLER_ADDRESS.code(), sellerAddress);
        }
        if (sellerAddrTel != null) {
            map.put(EntityMeta.InvoiceMain.SELLER_ADDR_TEL.code(), sellerAddrTel);
        }
        if (sellerBankAccount != null) {
            map.put(EntityMeta.InvoiceMain.SELLER_BANK_ACCOUNT.code(), sellerBankAccount);
        }
        if (sellerBankName != null) {
            map.put(EntityMeta.InvoiceMain.SELLER_BANK_NAME.code(), sellerBankName);
        }
        if (sellerBankNameAccount != null) {
            map.put(EntityMeta.InvoiceMain.SELLER_BANK_NAME_ACCOUNT.code(), sellerBankNameAccount);
        }
        if (sellerName != null) {
            map.put(EntityMeta.InvoiceMain.SELLER_NAME.code(), sellerName);
        }
        if (sellerTaxNo != null) {
            map.put(EntityMeta.InvoiceMain.SELLER_TAX_NO.code(), sellerTaxNo);
        }
        if (sellerTel != null) {
            map.put(EntityMeta.InvoiceMain.SELLER_TEL.code(), sellerTel);
        }
        if (specialInvoiceFlag != null) {
            map.put(EntityMeta.InvoiceMain.SPECIAL_INVOICE_FLAG.code(), specialInvoiceFlag);
        }
        if (taxAmount != null) {
            map.put(EntityMeta.InvoiceMain.TAX_AMOUNT.code(), taxAmount);
        }
        if (taxAuthCode != null) {
            map.put(EntityMeta.InvoiceMain.TAX_AUTH_CODE.code(), taxAuthCode);
        }
        if (taxAuthName != null) {
            map.put(EntityMeta.InvoiceMain.TAX_AUTH_NAME.code(), taxAuthName);
        }
        if (taxPaidProof != null) {
            map.put(EntityMeta.InvoiceMain.TAX_PAID_PROOF.code(), taxPaidProof);
        }
        if (taxRate != null) {
            map.put(EntityMeta.InvoiceMain.TAX_RATE.code(), taxRate);
        }
        if (tenantCode != null) {
            map.put(EntityMeta.InvoiceMain.TENANT_CODE.code(), tenantCode);
        }
        if (tenantId != null) {
            map.put(EntityMeta.InvoiceMain.TENANT_ID.code(), tenantId);
        }
        if (tenantName != null) {
            map.put(EntityMeta.InvoiceMain.TENANT_NAME.code(), tenantName);
        }
        if (tonnage != null) {
            map.put(EntityMeta.InvoiceMain.TONNAGE.code(), tonnage);
        }
        if (updateTime != null) {
            map.put(EntityMeta.InvoiceMain.UPDATE_TIME.code(), EntityValues.toEpochMilli(updateTime));
        }
        if (updateUserId != null) {
            map.put(EntityMeta.InvoiceMain.UPDATE_USER_ID.code(), updateUserId);
        }
        if (updateUserName != null) {
            map.put(EntityMeta.InvoiceMain.UPDATE_USER_NAME.code(), updateUserName);
        }
        if (vehicleBrand != null) {
            map.put(EntityMeta.InvoiceMain.VEHICLE_BRAND.code(), vehicleBrand);
        }
        if (vehicleNo != null) {
            map.put(EntityMeta.InvoiceMain.VEHICLE_NO.code(), vehicleNo);
        }
        if (vehicleType != null) {
            map.put(EntityMeta.InvoiceMain.VEHICLE_TYPE.code(), vehicleType);
        }
        return map;
    }

    public static InvoiceMain fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceMain entity = new InvoiceMain();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceMain.ID.code()));
        entity.allElectricInvoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.ALL_ELECTRIC_INVOICE_NO.code()));
        entity.amountWithoutTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceMain.AMOUNT_WITHOUT_TAX.code()));
        entity.amountWithTax = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceMain.AMOUNT_WITH_TAX.code()));
        entity.areaCode = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.AREA_CODE.code()));
        entity.areaName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.AREA_NAME.code()));
        entity.cashierName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.CASHIER_NAME.code()));
        entity.certNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.CERT_NO.code()));
        entity.checkCode = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.CHECK_CODE.code()));
        entity.checkerName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.CHECKER_NAME.code()));
        entity.cipherText = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.CIPHER_TEXT.code()));
        entity.createTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceMain.CREATE_TIME.code()));
        entity.createUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceMain.CREATE_USER_ID.code()));
        entity.createUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.CREATE_USER_NAME.code()));
        entity.dataStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.DATA_STATUS.code()));
        entity.engineNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.ENGINE_NO.code()));
        entity.importCertNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.IMPORT_CERT_NO.code()));
        entity.inspectionNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.INSPECTION_NO.code()));
        entity.invoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.INVOICE_CODE.code()));
        entity.invoiceColor = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.INVOICE_COLOR.code()));
        entity.invoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.INVOICE_NO.code()));
        entity.invoiceOrig = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.INVOICE_ORIG.code()));
        entity.invoiceRemark = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.INVOICE_REMARK.code()));
        entity.invoicerName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.INVOICER_NAME.code()));
        entity.invoiceStatus = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.INVOICE_STATUS.code()));
        entity.invoiceType = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.INVOICE_TYPE.code()));
        entity.issueFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.ISSUE_FLAG.code()));
        entity.issueName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.ISSUE_NAME.code()));
        entity.issueTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.ISSUE_TAX_NO.code()));
        entity.machineCode = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.MACHINE_CODE.code()));
        entity.maxCapacity = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.MAX_CAPACITY.code()));
        entity.organizationCode = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.ORGANIZATION_CODE.code()));
        entity.orgId = EntityValues.toLong(map.get(EntityMeta.InvoiceMain.ORG_ID.code()));
        entity.originAllElectricInvoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.ORIGIN_ALL_ELECTRIC_INVOICE_NO.code()));
        entity.originInvoiceCode = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.ORIGIN_INVOICE_CODE.code()));
        entity.originInvoiceNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.ORIGIN_INVOICE_NO.code()));
        entity.paperDrewDate = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceMain.PAPER_DREW_DATE.code()));
        entity.productionArea = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.PRODUCTION_AREA.code()));
        entity.purchaserAddress = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.PURCHASER_ADDRESS.code()));
        entity.purchaserAddrTel = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.PURCHASER_ADDR_TEL.code()));
        entity.purchaserBankAccount = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.PURCHASER_BANK_ACCOUNT.code()));
        entity.purchaserBankName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.PURCHASER_BANK_NAME.code()));
        entity.purchaserBankNameAccount = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.PURCHASER_BANK_NAME_ACCOUNT.code()));
        entity.purchaserName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.PURCHASER_NAME.code()));
        entity.purchaserTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.PURCHASER_TAX_NO.code()));
        entity.purchaserTel = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.PURCHASER_TEL.code()));
        entity.saleListFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SALE_LIST_FLAG.code()));
        entity.sellerAddress = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SELLER_ADDRESS.code()));
        entity.sellerAddrTel = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SELLER_ADDR_TEL.code()));
        entity.sellerBankAccount = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SELLER_BANK_ACCOUNT.code()));
        entity.sellerBankName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SELLER_BANK_NAME.code()));
        entity.sellerBankNameAccount = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SELLER_BANK_NAME_ACCOUNT.code()));
        entity.sellerName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SELLER_NAME.code()));
        entity.sellerTaxNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SELLER_TAX_NO.code()));
        entity.sellerTel = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SELLER_TEL.code()));
        entity.specialInvoiceFlag = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.SPECIAL_INVOICE_FLAG.code()));
        entity.taxAmount = EntityValues.toBigDecimal(map.get(EntityMeta.InvoiceMain.TAX_AMOUNT.code()));
        entity.taxAuthCode = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.TAX_AUTH_CODE.code()));
        entity.taxAuthName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.TAX_AUTH_NAME.code()));
        entity.taxPaidProof = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.TAX_PAID_PROOF.code()));
        entity.taxRate = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.TAX_RATE.code()));
        entity.tenantCode = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.TENANT_CODE.code()));
        entity.tenantId = EntityValues.toLong(map.get(EntityMeta.InvoiceMain.TENANT_ID.code()));
        entity.tenantName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.TENANT_NAME.code()));
        entity.tonnage = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.TONNAGE.code()));
        entity.updateTime = EntityValues.toLocalDateTime(map.get(EntityMeta.InvoiceMain.UPDATE_TIME.code()));
        entity.updateUserId = EntityValues.toLong(map.get(EntityMeta.InvoiceMain.UPDATE_USER_ID.code()));
        entity.updateUserName = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.UPDATE_USER_NAME.code()));
        entity.vehicleBrand = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.VEHICLE_BRAND.code()));
        entity.vehicleNo = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.VEHICLE_NO.code()));
        entity.vehicleType = EntityValues.toStr(map.get(EntityMeta.InvoiceMain.VEHICLE_TYPE.code()));
        return entity;
    }
}
