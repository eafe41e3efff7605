/*
 * Holds a purchase invoice as a query returns it: header parties and amounts, its lines, its image
 * recognition records, a wide set of status and handling fields, and loose maps for special
 * additions and extended attributes. Lombok gives the outer class accessors, a builder and both
 * constructors. The two static nested classes get accessors only and are filled through setters.
 * The all-args constructor follows field declaration order, so adding or moving a field changes
 * its parameter list.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 进项发票查询结果
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputPurchaseInvoice {

    private String remark;

    private String bizOrderNo;

    private String sellerNo;

    private String sellerName;

    private String sellerTaxNo;

    private String sellerTel;

    private String sellerAddress;

    private String sellerBankName;

    private String sellerBankAccount;

    private String buyerName;

    private String buyerTaxNo;

    private String buyerTel;

    private String buyerAddress;

    private String buyerBankName;

    private String buyerBankAccount;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private String reviewer;

    private String payee;

    private String issuer;

    private String originalInvoiceNo;

    private String originalInvoiceCode;

    private List<OutputPurchaseInvoiceItem> details;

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

    /**
     * Image recognition records; each one carries a string recognizeId.
     */
    private List<InvoiceRecognition> recognitions;

    private String status;

    private String authStatus;

    private String createTime;

    private String createUser;

    private String updateTime;

    private String updateUser;

    /**
     * Besides originalInvoiceNo and originalInvoiceCode, this record also keeps the original
     * all-electric invoice number.
     */
    private String originalAllElectricInvoiceNo;

    private String auditStatus;

    private String isNeedAuth;

    /**
     * id is a String here, unlike the Long id of OutInvoiceView and RelatedInvoiceViewDTO, so
     * copying between them needs a conversion.
     */
    private String id;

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
     * chargeUpStatus is a String, matching OutInvoiceView but not the Integer in
     * RelatedInvoiceViewDTO.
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

    private String entryStatus;

    private String tenantCode;

    private String tenantName;

    private String checkTime;

    private String areaName;

    private String areaCode;

    /**
     * Special additions are maps with Object values, looser than the String-valued maps in
     * RelatedInvoiceViewDTO, so readers must cast each value.
     */
    private List<Map<String, Object>> specialAdditionContents;

    private String reverseFlag;

    private String recogUserName;

    private String systemSource;

    private String hangStatus;

    private String hangRemark;

    private String paymentStatus;

    private String paymentNo;

    private String blackStatus;

    private String blackRemark;

    private String auditRemark;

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
     * The isSendException and isTaxCancelAuth flags are strings, not booleans, so their values
     * follow whatever the producer sets.
     */
    private String isSendException;

    private String isTaxCancelAuth;

    private String taxCancelAuthTime;

    private String authCancelTime;

    /**
     * Extended attributes arrive as a String to Object map rather than the fixed ext slots of
     * ExtendedAttrs, so any key is accepted.
     */
    private Map<String, Object> extendedAttrs;

    /**
     * 发票影像识别记录
     */
    @Data
    public static class InvoiceRecognition {

        private String recognizeStatus;

        private String invoiceImageUrl;

        private String invoiceSheet;

        private String recognizeUserName;

        private String recognizeTime;

        private String fileType;

        private String fileSuffix;

        private String fileOrigin;

        /**
         * recognizeId is a String, not a numeric id.
         */
        private String recognizeId;
    }

    /**
     * 发票明细
     */
    @Data
    public static class OutputPurchaseInvoiceItem {

        /**
         * Line amounts are BigDecimal, while id and zeroTax are strings.
         */
        private BigDecimal amountWithTax;

        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        private String itemCode;

        private String itemName;

        private String specifications;

        private String unit;

        private BigDecimal quantity;

        private BigDecimal unitPrice;

        private String taxRate;

        /**
         * The tax code version is named goodsTaxNoVersion here but goodsNoVer in InvoiceItemDTO
         * and BizOrderDetailViewDTO, so name-based copying will not match it.
         */
        private String goodsTaxNoVersion;

        private String goodsTaxNo;

        private String taxPre;

        private String taxPreCon;

        private String zeroTax;

        private BigDecimal deductions;

        private String id;

        private String tollStartDate;

        private String tollEndDate;

        private Integer rowNum;

        /**
         * The reversed quantity and amounts are independent fields; nothing here derives them from
         * quantity and the amounts, or caps them.
         */
        private BigDecimal reversedQuantity;

        private BigDecimal reversedAmountWithoutTax;

        private BigDecimal reversedAmountWithTax;

        private BigDecimal reversedTaxAmount;

        private BigDecimal positiveUnitPrice;

        /**
         * salesbillItemNo is a String reference with no typed link to any other class here.
         */
        private String salesbillItemNo;
    }
}
