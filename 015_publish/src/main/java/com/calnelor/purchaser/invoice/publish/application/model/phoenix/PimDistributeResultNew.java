/*
 * Flattens one invoice for the invoice manager into a single record: identity, parties and
 * amounts, then a state for each area the fields name, such as check, recognition, authentication,
 * matching, charge-up, payment and turn-out. Each state is an Integer code, paired with text
 * remarks and text times. Three child lists hang off the record: line items as
 * PimDistributeDetailBean, images as PimInvoiceAttachImagesBean and compliance entries as
 * PimInvoiceComplianceBean. Lombok @Data gives plain getters and setters with no defaults, so any
 * field or list that is not set stays null.
 */
package com.calnelor.purchaser.invoice.publish.application.model.phoenix;

import java.util.List;

import lombok.Data;

/**
 * 推送给发票管理（phoenix）的发票数据：状态为数字，金额与时间为文本。
 */
@Data
public class PimDistributeResultNew {
    /**
     * Every status field here is an Integer code that this class neither lists nor validates; only
     * originFile below documents its codes.
     */
    private Integer status;
    private Long purchaserGroupId;
    private String groupFlag;
    private String remark;
    private String bussinessNo;
    private Long purchaserOrgId;
    /**
     * veriInvoiceId is a numeric key separate from id, and nothing here ties the two together.
     */
    private Long veriInvoiceId;
    private Integer veriStatus;
    private String veriUserName;
    private String veriRemark;
    private Integer validate;
    private String authRequestUserName;
    private Long id;
    private String invoiceType;
    private String invoiceNo;
    private String invoiceCode;
    private String originInvoiceNo;
    private String originInvoiceCode;
    /**
     * Amounts and taxRate are text, so a value such as 100.00 keeps its written scale instead of
     * being turned into a number.
     */
    private String amountWithoutTax;
    private String taxAmount;
    private String amountWithTax;
    private String taxRate;
    private String purchaserName;
    private String purchaserTaxNo;
    private String sellerName;
    private String sellerTaxNo;
    private Integer specialInvoiceFlag;
    private Integer saleListFlag;
    private String purchaserAddress;
    private String purchaserTel;
    /**
     * Split and combined forms of address, phone and bank data are all carried and set one by one,
     * and nothing derives the combined text from the parts.
     */
    private String purchaserAddrTel;
    private String purchaserBankName;
    private String purchaserBankAccount;
    private String purchaserBankNameAccount;
    private String sellerAddress;
    private String sellerTel;
    private String sellerAddrTel;
    private String sellerBankName;
    private String sellerBankAccount;
    private String sellerBankNameAccount;
    private String cashierName;
    private String checkerName;
    private String invoicerName;
    private Long purchaserCompanyId;
    private String purchaserExternalCode;
    private String purchaserNo;
    private String sellerExternalCode;
    private String sellerSyncTime;
    private String machineCode;
    private String checkCode;
    private String cipherText;
    private Integer recogStatus;
    private String recogUserName;
    private Integer complianceStatus;
    private Integer authStatus;
    private Integer authStyle;
    private Integer redStatus;
    private String redNotificationNo;
    private Integer retreatStatus;
    private Integer matchStatus;
    private String matchAmount;
    private Integer chargeUpStatus;
    private String chargeUpNo;
    private String chargeUpPerson;
    private Integer saleConfirmStatus;
    private String saleConfirmNo;
    private String paymentAmount;
    private Integer paymentStatus;
    private String paymentNo;
    private String paymentUserName;
    private String paymentBatchNo;
    private Integer blackStatus;
    private String blackRemark;
    private String bizTag1;
    private String bizTag2;
    private String bizTag3;
    /**
     * ext1 through ext25 are numbered free-text slots that have no fixed meaning in this class.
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
    private String authRemark;
    private String retreatRemark;
    private String effectiveTaxAmount;
    private Integer authUse;
    private Integer turnOutStatus;
    private Integer turnOutType;
    private String turnOutAmount;
    private String reportNo;
    private Integer reportStatus;
    private Integer signForStatus;
    private Integer auditStatus;
    private String auditName;
    private Integer issueFlag;
    private String issueName;
    private String issueTaxNo;
    private String waybillNo;
    private String isCancelledCheck;
    /**
     * All times from here down are text, so their format comes from the code that fills them and
     * is not checked.
     */
    private String paperDrewDate;
    private String updateTime;
    private String recogResponseTime;
    private String authSyncTime;
    private String veriRequestTime;
    private String veriResponseTime;
    private String authBussiDate;
    private String authTaxPeriod;
    private String authResponseTime;
    private String matchTime;
    private String chargeUpPeriod;
    private String chargeUpTime;
    private String paymentDate;
    private String paymentTime;
    private String checkTime;
    private String turnOutPeriod;
    private String signForPeriod;
    private String signForTime;
    private String auditTime;
    private String flushTime;
    private String saleConfirmPeriod;
    private String redTime;
    private String authRequestTime;
    /**
     * 发票来源（旧编码）
     */
    private Integer invoiceOrig;
    /**
     * 销方同步状态
     */
    private Integer sellerSyncStatus;
    /**
     * 抵扣联影像同步状态
     */
    private Integer authSyncStatus;
    /**
     * 发票原来的文件 0:无 1:pdf 2:ofd
     */
    private Integer originFile;
    /**
     * pdfUrl is set independently of originFile, so a reader should not assume a URL is present
     * when originFile is 1 or 2.
     */
    private String pdfUrl;
    private String recogInvoiceImageUrl;
    private String recogDeductionImageUrl;
    private String recogChargeImageUrl;
    /**
     * complianceContent is a single text, while compliances below holds separate entries; the two
     * are filled independently.
     */
    private String complianceContent;
    /**
     * The child lists stay null unless set, so readers must handle null as well as empty.
     */
    private List<PimDistributeDetailBean> details;
    private List<PimInvoiceAttachImagesBean> attachImages;
    private List<PimInvoiceComplianceBean> compliances;
}
