/*
 * Request carrying a business order number and the invoices to relate to it.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.Data;

/**
 * 订单关联发票请求参数
 *
 */
@Data
public class BizOrderRelatedInvoiceRequest {

    /**
     * 业务订单号
     */
    private String bizOrderNo;

    private List<BizOrderUploadDTO.RelatedInvoiceDTO> relatedInvoices;

}
