/*
 * Save request for a special invoice that identifies the invoice by id, number, code or
 * all-electric number, names buyer and seller, and carries the special elements as a list of
 * free-form maps.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 特殊发票保存请求
 */
@Data
public class UltramanSpecialInvoiceRequest {
    /**
     * 来源系统
     */
    private String source;
    private String invoiceId;
    private String invoiceNo;
    private String invoiceCode;
    private String allElectricInvoiceNo;
    private String purchaserTaxNo;
    private String purchaserTenantId;
    private String sellerTaxNo;
    /**
     * 特殊票种标识
     */
    private String specialInvoiceFlag;
    /**
     * 特殊信息要素
     */
    private List<Map<String, Object>> specialAdditionContent;
}
