/*
 * Pairs a business order's id and number with one page of its invoice views.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.oqsengine.sdk.vo.Page;

import lombok.Data;

@Data
public class BizOrderInvoices {

    private String bizOrderNo;

    private Long bizOrderId;

    private Page<InvoiceView> pages;

    /**
     * Arguments come id first, then number, which is not the order the fields are declared in; the
     * no-argument constructor leaves all three null.
     */
    public BizOrderInvoices(Long bizOrderId, String bizOrderNo, Page<InvoiceView> pages) {
        this.bizOrderId = bizOrderId;
        this.bizOrderNo = bizOrderNo;
        this.pages = pages;
    }

    public BizOrderInvoices() {
    }
}
