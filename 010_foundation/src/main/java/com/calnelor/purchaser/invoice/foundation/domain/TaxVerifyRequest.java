/*
 * Carries the invoice details for a tax-bureau verification check, along with the tenant, customer
 * and seller tax number behind the request. The invoice details are the code, number, check code,
 * drawing date, amounts and verification level. An instance is made through the Lombok builder or
 * filled in through chained setters. Every value, amounts and date included, is kept as a String.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Builder;
import lombok.Data;

/**
 * 税局查验
 */
@Data
@Builder
public class TaxVerifyRequest {

    /**
     * The Lombok builder calls this package-private constructor with the fields in declaration
     * order, so the parameters must stay in the same order as the fields below. Reordering either
     * side would silently swap values of the same String type. This is the only constructor, so
     * there is no no-argument form.
     */
    TaxVerifyRequest(String invoiceCode, String invoiceNo, String checkCode,
                            String paperDrewDate, String amount, String yzLevel,
                            String tenantCode, String customerNo,
                            String sellerTaxNo, String amountWithTax) {
        this.invoiceCode = invoiceCode;
        this.invoiceNo = invoiceNo;
        this.checkCode = checkCode;
        this.paperDrewDate = paperDrewDate;
        this.amount = amount;
        this.yzLevel = yzLevel;
        this.tenantCode = tenantCode;
        this.customerNo = customerNo;
        this.sellerTaxNo = sellerTaxNo;
        this.amountWithTax = amountWithTax;
    }

    // 发票代码
    private String invoiceCode;

    // 发票号码
    private String invoiceNo;

    // 校验码
    private String checkCode;

    // 开票日期
    private String paperDrewDate;

    // 金额
    private String amount;

    // 验真级别
    private String yzLevel;

    // 租户Code
    private String tenantCode;

    // 客户编号
    private String customerNo;

    // 纳税人识别号(销方税号)
    private String sellerTaxNo;

    // 含税总金额
    private String amountWithTax;

    public TaxVerifyRequest setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
        return this;
    }

    public TaxVerifyRequest setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
        return this;
    }

    public TaxVerifyRequest setCheckCode(String checkCode) {
        this.checkCode = checkCode;
        return this;
    }

    public TaxVerifyRequest setPaperDrewDate(String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
        return this;
    }

    public TaxVerifyRequest setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public TaxVerifyRequest setYzLevel(String yzLevel) {
        this.yzLevel = yzLevel;
        return this;
    }

    public TaxVerifyRequest setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
        return this;
    }

    public TaxVerifyRequest setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
        return this;
    }

    public TaxVerifyRequest setSellerTaxNo(String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
        return this;
    }

    public TaxVerifyRequest setAmountWithTax(String amountWithTax) {
        this.amountWithTax = amountWithTax;
        return this;
    }
}
