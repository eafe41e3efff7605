/*
 * Carries one invoice's check-and-authenticate outcome back to the invoice manager, wrapped as the
 * result of PimInvoiceCheckResultDTO. Status fields such as status, authStatus, authStyle and
 * authUse are integers. Amounts, rates and every time field are text, so callers format them
 * before setting.
 */
package com.calnelor.purchaser.invoice.publish.application.model.phoenix;

import lombok.Data;

/**
 * 推送给发票管理（phoenix）的勾选认证结果。
 */
@Data
public class PimDistributeAuthResult {
    /**
     * 勾选任务id
     */
    private String taskId;
    /**
     * status and the auth fields below are integer codes that this class neither lists nor checks.
     */
    private Integer status;
    private Long purchaserGroupId;
    private String groupFlag;
    private String remark;
    private String authRequestUserName;
    /**
     * id is a numeric key, distinct from the text taskId above.
     */
    private Long id;
    private String invoiceType;
    private String invoiceNo;
    private String invoiceCode;
    private String originInvoiceNo;
    private String originInvoiceCode;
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
    private Integer authStatus;
    private Integer authStyle;
    private String effectiveTaxAmount;
    private Integer authUse;
    private String authRemark;
    /**
     * paperDrewDate through authRequestTime are times as text, in whatever format the filling code
     * writes.
     */
    private String paperDrewDate;
    private String updateTime;
    private String authBussiDate;
    private String authTaxPeriod;
    private String authResponseTime;
    private String checkTime;
    private String authRequestTime;
}
