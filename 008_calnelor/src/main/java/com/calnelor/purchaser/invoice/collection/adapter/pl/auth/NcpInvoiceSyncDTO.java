package com.calnelor.purchaser.invoice.collection.adapter.pl.auth;

import java.io.Serializable;
import lombok.Data;

@Data
public class NcpInvoiceSyncDTO implements Serializable {

    /**
     * Amounts stay as text here; nothing is parsed or rounded.
     */
    private String amountWithoutTax; //无税金额

    private String buyerName; //购方名称

    private String buyerTaxNo; //购方税号

    private String handleFlag; //处理标志

    private String handleRemark; //处理备注

    private String handleTime; //处理时间

    private String handleType; //处理类型

    private String qdInvoiceNo;

    private String invoiceCode; //发票代码

    private String invoiceNo; //发票号码

    private String invoiceType; //发票类型

    private String manageStatus; //处理状态

    private String ncpType; //类型

    private String paperDrewDate; //开票时间

    private String sellerName; //销方名称

    private String sellerTaxNo; //销方税号

    private String status; //状态

    private String taxAmount; //税额

}
