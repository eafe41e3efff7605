/*
 * Models the middle platform's full answer for one invoice: the main record in invoiceView, its
 * item rows, its recognition records and free-form special addition entries. Money and quantities
 * are BigDecimal, while rates, statuses, flags and times are strings kept as sent, so nothing here
 * parses or checks them. The nested InvoiceView is also the parent of the list row in MsDataList,
 * so a field added to it appears in list results as well.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import lombok.Data;

/**
 * 中台返回的发票详情：发票主信息、识别记录、明细
 */
@Data
public class MsInvoiceDetail {

    private List<InvoiceItem> invoiceItemList;

    private List<InvoiceRecog> recogList;

    /**
     * Each entry is a map of whatever keys the platform sends; this class gives the entries no
     * fixed type.
     */
    private List<Map<String, Object>> specialAdditionContents;

    /**
     * In the verify-result test, this record's invoiceNo, amountWithTax and taxRate come back
     * under invoiceMain.
     */
    private InvoiceView invoiceView;

    /**
     * 发票明细
     */
    @Data
    public static class InvoiceItem {

        private BigDecimal amountWithTax;

        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        private BigDecimal quantity;

        private BigDecimal unitPrice;

        /**
         * Held as text, not a number, like the main record's tax rate.
         */
        private String taxRate;

        private String goodsTaxNo;

        private String goodsNoVer;

        private Long id;

        private String cargoCode;

        private String cargoName;

        private String itemSpec;

        private String quantityUnit;

        private String taxRateType;

        private String plateNumber;

        private String vehicleType;

        private String tollStartDate;

        private String tollEndDate;

        private String taxPreFlag;

        private String taxPreContent;

        private BigDecimal taxDedunction;

        /**
         * Integer here, while the paged item result holds rowNum as a String.
         */
        private Integer rowNum;

        /**
         * The four reversed values, positiveUnitPrice and salesbillItemNo appear only in this item
         * type, not in MsInvoiceItemDTO or the paged NewPoolInvoiceItem.
         */
        private BigDecimal reversedQuantity;

        private BigDecimal reversedAmountWithoutTax;

        private BigDecimal reversedAmountWithTax;

        private BigDecimal reversedTaxAmount;

        private BigDecimal positiveUnitPrice;

        private String salesbillItemNo;
    }

    /**
     * 发票识别记录
     */
    @Data
    public static class InvoiceRecog {

        /**
         * This recognition record has recogId and fileSuffix but none of the row id, tenant, user
         * or relation ids of MsDataList.InvoiceRecog. The two types are separate and share no
         * parent.
         */
        private String fileType;

        private String fileSuffix;

        private String fileOrigin;

        private String recogUserName;

        private String recogStatus;

        private String recogTime;

        private String recogUrl;

        private String recogSheet;

        private Long recogId;
    }

    /**
     * 发票主信息
     */
    @Data
    public static class InvoiceView {

        private String bizOrderNo;

        private String invoiceType;

        private String sellerNo;

        private String sellerName;

        private String sellerTaxNo;

        private String sellerTel;

        /**
         * Seller address, telephone, bank name and account are held both separately and combined,
         * in sellerAddrTel and sellerBankNameAccount further down. The purchaser fields follow the
         * same pattern, and nothing in this class keeps the two forms in step.
         */
        private String sellerAddress;

        private String sellerBankName;

        private String sellerBankAccount;

        private BigDecimal amountWithTax;

        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        /**
         * A plain String: CooperateFlag lists the codes 0 and 1, but this field accepts any text.
         */
        private String cooperateFlag;

        /**
         * Kept as text. The verify-result test sends 13% here and expects 13 in the answer, so any
         * stripping of the sign happens outside this class.
         */
        private String taxRate;

        private String invoiceCode;

        private String invoiceNo;

        private String allElectricInvoiceNo;

        private String checkCode;

        private String cipherText;

        private String machineCode;

        private String authStatus;

        private String createTime;

        private String updateTime;

        private String auditStatus;

        private String isNeedAuth;

        /**
         * ext1 to ext25 here and ext26 to ext35 further down are thirty-five numbered string
         * slots, and this class gives none of them a fixed meaning.
         */
        private String ext1;

        private String ext2;

        private String ext3;

        private String ext4;

        private String ext5;

        private String ext6;

        private String ext7;

        private String ext8;

        private String ext9;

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

        private String ext20;

        private String ext21;

        private String ext22;

        private String ext23;

        private String ext24;

        private String ext25;

        private Long id;

        private String invoiceColor;

        private String verifyStatus;

        private String verifyTime;

        private String verifyUserName;

        private Long verifyNumber;

        private String verifyRemark;

        private String authStyle;

        private String authUse;

        private String authRemark;

        /**
         * A BigDecimal here. The check test sends a field of the same name as text and expects the
         * non-numeric 1a23 to be refused with a format error.
         */
        private BigDecimal effectiveTaxAmount;

        private String noAuthReason;

        private String authTaxPeriod;

        private String elSyncFlag;

        private String matchStatus;

        private BigDecimal matchAmount;

        private String retreatStatus;

        private String retreatRemark;

        private String complianceStatus;

        private String signForStatus;

        private String signForTime;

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

        private String entryStatus;

        private String tenantCode;

        private Long tenantId;

        private String tenantName;

        private String paperDrewDate;

        private String checkTime;

        private Long sellerCompanyId;

        private Long purchaserCompanyId;

        private String saleListFlag;

        private String areaName;

        private String areaCode;

        private String invoiceStatus;

        private String invoiceRemark;

        private String sellerAddrTel;

        private String sellerBankNameAccount;

        private String purchaserTaxNo;

        private String purchaserName;

        private String purchaserAddress;

        private String purchaserTel;

        private String purchaserAddrTel;

        private String purchaserBankName;

        private String purchaserBankAccount;

        private String purchaserBankNameAccount;

        private String specialInvoiceFlag;

        private String cashierName;

        private String checkerName;

        private String invoicerName;

        private String invoiceOrig;

        private String originInvoiceNo;

        private String originInvoiceCode;

        private String originAllElectricInvoiceNo;

        private String issueFlag;

        private String issueName;

        private String issueTaxNo;

        private String invoiceBusinessType;

        private String authBussiDate;

        private String elTime;

        private String createUserName;

        private String updateUserName;

        private String redStatus;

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

        private String isSendException;

        private String isTaxCancelAuth;

        private String taxCancelAuthTime;

        private String authCancelTime;

        private String ext26;

        private String ext27;

        private String ext28;

        private String ext29;

        private String ext30;

        private String ext31;

        private String ext32;

        private String ext33;

        private String ext34;

        private String ext35;

        private Long createUserId;

        private Long updateUserId;

        private Long orgId;

        private String businessOrderNo;

        private Long checkUserId;

        private Long verifyUserId;

        private String taxTaskId;
    }
}
