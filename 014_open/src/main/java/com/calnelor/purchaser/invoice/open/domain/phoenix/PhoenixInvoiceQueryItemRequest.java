/*
 * Asks for one invoice's line items by invoice ID, paged through pageDomain.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.Data;

@Data
public class PhoenixInvoiceQueryItemRequest extends PhoenixUserInfo{
    /**
     * 发票ID
     */
    private Long invoiceId;
    /**
     * 分页信息
     */
    private PageDomain pageDomain;
}
