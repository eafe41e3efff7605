package com.calnelor.purchaser.invoice.open.domain;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * 中台发票列表查询结果
 */
@Data
public class MsDataList {

    private List<InvoiceView> data;

    private Integer total;

    private Integer pageNo;

    private Integer pageSize;

    /**
     * 发票识别记录
     */
    @Data
    public static class InvoiceRecog {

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

        private Long recogAndInvoiceViewRelationId;

        private Long recogAndInvoiceMainRelationId;
    }

    /**
     * 发票列表行
     */
    @Data
    public static class InvoiceView {

        private String bizOrderNo;

        private String invoiceType;

        private String sellerNo;

        private String sellerName;

        private String sellerTaxNo;

        private BigDecimal amountWithTax;

        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        private String cooperateFlag;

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

        private String tenantCode;

        private String tenantName;

        private String paperDrewDate;

        private String checkTime;

        private String saleListFlag;

        private String areaName;

        private String areaCode;

        private String invoiceStatus;

        private String invoiceRemark;

        private String sellerAddrTel;

        private String sellerBankNameAccount;

        private String purchaserTaxNo;

        private String purchaserName;

        private String purchaserAddrTel;

        private String purchaserBankNameAccount;

        private String specialInvoiceFlag;

        private String cashierName;

        private String checkerName;

        private String invoicerName;

        private String invoiceOrig;

        private String originInvoiceNo;

        private String originInvoiceCode;

        private String issueFlag;

        private String issueName;

        private String issueTaxNo;

        private String invoiceBusinessType;

        private String authBussiDate;

        private String elTime;

        private String createUserName;

        private String updateUserName;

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

        private List<InvoiceRecog> invoiceRecogList;

        private String reportNo;
    }
}
