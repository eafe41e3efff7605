package com.calnelor.purchaser.invoice.collection.adapter.pl.auth;

import java.io.Serializable;
import lombok.Data;

/**
 *  发票认证信息
 */
@Data
public class NcpInvoiceJjkcSyncDTO implements Serializable {

    /**
     * 发票认证信息主表id
     */
    private String qdInvoiceNo;
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票号码
     */
    private String invoiceNo;
    /**
     * 发票类型
     */
    private String invoiceType;
    /**
     * 购方名称
     */
    private String buyerName;
    /**
     * 购方税号
     */
    private String buyerTaxNo;
    /**
     * 销方名称
     */
    private String sellerName;
    /**
     * 销方税号
     */
    private String sellerTaxNo;
    /**
     * 开票日期
     */
    private String paperDrewDate;
    /**
     * 发票金额
     */
    private String amountWithoutTax;
    /**
     * 发票税额
     */
    private String taxAmount;
    /**
     * 剩余可抵扣数额
     */
    private String leftTaxAmount;
    /**
     * 当前可抵扣数额
     */
    private String currentTaxAmount;
    /**
     * 发票状态
     */
    private String status;
    /**
     * 是否勾选
     */
    private String isCheck;
    /**
     * 发票管控状态
     */
    private String manageStatus;
    /**
     * 认证用途
     */
    private String authUse;
    /**
     * 勾选时间
     */
    private String checkTime;

}
