/*
 * Filters an invoice search by tax period, buyer and seller tax numbers, invoice code and number,
 * issue date and status codes, requesting results page by page through pageDomain.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.Data;

/**
 * Status filters are Integer objects, so each can be null.
 */
@Data
public class PhoenixInvoiceQueryRequest extends PhoenixUserInfo {
    /**
     * 认证税期
     */
    private String authTaxPeriod;
    /**
     * 购方税号（企业编码）
     */
    private String purchaserTaxNo;
    /**
     * 发票号码
     */
    private String invoiceNo;
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 开票日期
     */
    private String paperDrewDate;
    /**
     * 销方税号
     */
    private String sellerTaxNo;
    /**
     * 认证状态
     */
    private Integer authStatus;
    /**
     *核验状态
     */
    private Integer verifyStatus;
    /**
     * 计提状态
     */
    private Integer chargeUpStatus;
    /**
     * 分页信息
     */
    private PageDomain pageDomain;

}
