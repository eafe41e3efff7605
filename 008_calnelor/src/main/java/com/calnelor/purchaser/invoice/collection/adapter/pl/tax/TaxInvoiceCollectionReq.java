/*
 * Holds four string fields of a tax invoice collection request, with accessors generated by
 * Lombok.
 */
package com.calnelor.purchaser.invoice.collection.adapter.pl.tax;

import lombok.Data;

@Data
public class TaxInvoiceCollectionReq {

    private String digestCode;//摘要编码
    private String invoiceNo;//发票号码
    private String invoiceType;//发票种类
    private String invoiceCode;//发票代码

}
