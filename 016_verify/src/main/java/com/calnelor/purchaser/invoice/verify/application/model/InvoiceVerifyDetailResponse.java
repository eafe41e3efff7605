/*
 * Groups one invoice view with its recognition records and line items into a single Lombok data
 * object built through its builder.
 */
package com.calnelor.purchaser.invoice.verify.application.model;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class InvoiceVerifyDetailResponse {

    private InvoiceView invoiceView;

    /**
     * Both lists stay null when the builder does not set them, since no default is given.
     */
    private List<InvoiceRecog> recogList;

    private List<InvoiceItem> invoiceItemList;


}
