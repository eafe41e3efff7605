package com.calnelor.purchaser.invoice.publish.application.model;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field also changes equality.
 */
@Data
public class OldInvoiceCooperateDTO {
    private String invoiceCode;

    private String invoiceNo;

    private String purchaserTaxNo;

    private String sellerTaxNo;

    private String allElectricInvoiceNo; //全电发票号码 Invoice

    private String invoiceType;

    /**
     * The status fields are primitive ints, so one never set reads as 0, the same value the
     * comments give for the initial state.
     */
    private int status; //发票状态 0-正常 1-变更未确认 2-变更已确认 3-变更完成 InvoiceCheckHistory

    private int authStatus; //认证状态 0-未认证 1,认证成功【已勾选】 2,已取消 22-已抵账 InvoiceSign

    private String authBussiDate;  // InvoiceSign authTime1

    private String authTaxPeriod; //InvoiceSign authTime2

    private int recogStatus; //识别状态 00:识别成功  01:部分识别  02:完全失败 InvoiceResultInfo

    private String recogDeductionImageUrl; //扣除额专用发票图片 InvoiceResultInfo

    private String recogInvoiceImageUrl; //发票详情图片 InvoiceResultInfo

    private String scanImageUrl;  //扫描图片 InvoiceImageScan

    /**
     * The time fields are boxed Long, so they can be null when absent.
     */
    private Long scanTime; //扫描发票时间 InvoiceImageScan

    private int paymentStatus; //支付状态 0-未支付 1-已支付 2-未付足

    private String paymentDate; //支付日期 InvoicePayment

    private String paymentNo; //支付号码 InvoicePayment

    private int chargeUpStatus; //抵扣状态 0-未抵扣 1-已抵扣 InvoiceDeductRecord

    private String chargeUpPeriod; //扣费周期 InvoiceDeductRecord

    private String chargeUpNo; //扣费号码

    private int retreatStatus; //回退标志 0-未回退  1-已回退 InvoiceConfirmRecord

    private int blackStatus;// 拉黑标志 0-未拉黑  1-已拉黑 invoice

    private int matchStatus; //匹配状态 0-未匹配  1-已匹配 invoice

    private Long matchTime;//匹配时间

    private int auditStatus; //稽核状态  0-未稽核 1-已稽核 InvoiceStatementRecord

    private Long auditTime; //稽核时间 InvoiceStatementRecord

    private int signForStatus; //签收状态 0-未签收  1-已签收  InvoiceSignReceivedRecord

    private Long signForTime; //签收时间InvoiceSignReceivedRecord
}
