/*
 * Carries one invoice main row as typed Java fields and converts it to and from the map form the
 * store uses, with EntityValues doing both directions given this class. Lombok supplies the
 * accessors, equals and hashCode over every field, a builder, and the no-argument and all-argument
 * constructors. The all-argument constructor takes the fields in declaration order, so reordering
 * them changes its signature.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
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

    /**
     * Boxed types let an unset value stay null, and toOQSMap leaves nulls out, so an unset id is
     * omitted rather than written as 0.
     */
    private Long id;
    private String allElectricInvoiceNo;
    /**
     * Lombok's equals compares these BigDecimal fields with BigDecimal.equals, which counts scale,
     * so two rows holding 100.0 and 100.00 are unequal.
     */
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String areaCode;
    private String areaName;
    private String cashierName;
    private String certNo;
    private String checkCode;
    private String checkerName;
    private String cipherText;
    /**
     * At UTC+8, a wall time of 09:00 on the epoch day is stored as 3,600,000 ms.
     */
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

    /**
     * Delegates with the class token. A builder-made instance whose other fields were never set
     * yields a smaller map, because those fields stay null.
     */
    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceMain.class);
    }

    /**
     * The constructor reference hands creation of the instance to EntityValues.fromMap.
     */
    public static InvoiceMain fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceMain::new);
    }
}
