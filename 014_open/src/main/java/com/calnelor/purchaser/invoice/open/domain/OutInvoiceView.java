/*
 * Holds one row of an invoice list: parties, amounts, tax and status fields, then tenant, area and
 * handling fields, and the invoice's recognition records in a nested list. Lombok adds accessors,
 * a builder and both constructors. The all-args constructor takes fields in declaration order, so
 * reordering or inserting a field changes its signature for every positional caller.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.math.BigDecimal;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票列表查询结果行
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutInvoiceView {

    private String remark;

    private String bizOrderNo;

    private String sellerNo;

    private String sellerName;

    private String sellerTaxNo;

    private String buyerName;

    private String buyerTaxNo;

    /**
     * Amounts use BigDecimal, whose equals, relied on by Lombok's equals, counts 1.0 and 1.00 as
     * different.
     */
    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private String reviewer;

    private String payee;

    private String issuer;

    private String originalInvoiceNo;

    private String originalInvoiceCode;

    private String cooperateFlag;

    private String taxRate;

    private String invoiceCode;

    private String invoiceNo;

    private String allElectricInvoiceNo;

    private String dateIssued;

    private String checkCode;

    private String cipherText;

    private String machineCode;

    private String invoiceSource;

    private String status;

    private String authStatus;

    private String createTime;

    private String createUser;

    private String updateTime;

    private String updateUser;

    private String auditStatus;

    /**
     * Only ext18 of the extended attribute slots appears in this row.
     */
    private String ext18;

    /**
     * id is a Long here, while OutputPurchaseInvoice keeps its id as a String.
     */
    private Long id;

    private String invoiceColor;

    private String invoiceKind;

    private String sellerAddressTel;

    private String sellerBankInfo;

    private String buyerAddressTel;

    private String buyerBankInfo;

    private String specialType;

    private String saleListFileFlag;

    private String verifyStatus;

    private String verifyTime;

    private String verifyUserName;

    private Long verifyNumber;

    private String verifyRemark;

    private String authStyle;

    private String authUse;

    private String authRemark;

    private BigDecimal effectiveTaxAmount;

    private String noAuthReason;

    private String authTaxPeriod;

    private String elConfirmDate;

    private String invoiceStyleType;

    private String elSyncTime;

    private String elSyncFlag;

    private String matchStatus;

    private BigDecimal matchAmount;

    private String retreatStatus;

    private String retreatRemark;

    private String complianceStatus;

    private String signForStatus;

    private String signForTime;

    /**
     * chargeUpStatus is a String here but an Integer in RelatedInvoiceViewDTO.
     */
    private String chargeUpStatus;

    private String chargeUpPeriod;

    private String chargeUpNo;

    private String paymentDate;

    private String turnOutStatus;

    private BigDecimal turnOutAmount;

    private String turnOutPeriod;

    private String auditName;

    private String auditTime;

    private String turnOutType;

    private String agentIssuedFlag;

    private String agentIssuedName;

    private String agentIssuedTaxNo;

    /**
     * Tenant fields come as code and name strings; the nested recognition record adds a numeric
     * tenantId.
     */
    private String tenantCode;

    private String tenantName;

    private String checkTime;

    private String areaName;

    private String areaCode;

    private String hangStatus;

    private String hangRemark;

    private String paymentStatus;

    private String paymentNo;

    private String blackStatus;

    private String blackRemark;

    private String auditRemark;

    /**
     * The three reserve amounts are independent fields; nothing here checks that the amount
     * without tax and the tax add up to the amount with tax.
     */
    private BigDecimal reserveAmountWithoutTax;

    private BigDecimal reserveTaxAmount;

    private BigDecimal reserveAmountWithTax;

    private String purchaserNo;

    private String recogStatus;

    private String recogTime;

    private String matchTime;

    private String businessOrderOrigin;

    private String orgCode;

    private String checkUserName;

    private String verifySignStatus;

    private String dataStatus;

    private String functionGroup;

    private String functionGroupWay;

    /**
     * Null unless set, since the field has no initializer and the builder gives it no default.
     */
    private List<InvoiceRecog> invoiceRecogList;

    /**
     * 发票识别记录
     */
    @Data
    public static class InvoiceRecog {

        /**
         * A recognition record keeps the invoice code, number and all-electric number as strings,
         * alongside Long ids for the tenant, the org, the users and the record itself.
         */
        private String invoiceCode;

        private String invoiceNo;

        private String allElectricInvoiceNo;

        private String fileType;

        private String fileOrigin;

        private Long id;

        private String tenantCode;

        private Long tenantId;

        private String createUserName;

        private String updateUserName;

        private String recogUserName;

        private String recogStatus;

        private String recogTime;

        private String dataStatus;

        private String recogUrl;

        private String recogSheet;

        private Long recogId;

        private Long createUserId;

        private Long updateUserId;

        private Long orgId;

        private Long recogUserId;

        private String deleteFlag;

        private String recogBusinessType;

        /**
         * The two relation ids are separate Long fields, and nothing here requires either to be
         * set.
         */
        private Long recogAndInvoiceViewRelationId;

        private Long recogAndInvoiceMainRelationId;
    }
}
