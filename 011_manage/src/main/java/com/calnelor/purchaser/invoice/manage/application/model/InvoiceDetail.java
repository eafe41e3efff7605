package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.List;

import lombok.Builder;
import lombok.Data;

/**
 * 发票详情
 *
 */
@Data
@Builder
public class InvoiceDetail {

    //发票信息
    private InvoiceView invoiceView;

    //识别记录
    private List<InvoiceRecog> recogList;
    
    //发票明细
    private List<InvoiceItem> invoiceItemList;

}
