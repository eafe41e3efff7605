package com.calnelor.purchaser.invoice.collection.adapter.pl.tax;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok equality uses BigDecimal.equals, so amounts of 1.0 and 1.00 make two digests unequal.
 */
@Data
public class TaxInvoiceCollectionDigestDTO implements Serializable {

    private String digestCode;//摘要编码
    private String allElectricInvoiceNo;//全电发票号码
    private String invoiceNo;//发票号码
    private String invoiceCode;//发票代码
    private String invoiceStyleType;//发票种类
    /**
     * Dates and times stay plain strings; nothing here parses them or checks their format.
     */
    private String dateIssued;//开票日期
    private String sellerTaxNo;//销货单位纳税人识别号
    private String buyerTaxNo;//购货单位纳税人识别号
    private BigDecimal amountWithoutTax;//不含税金额
    private BigDecimal taxAmount;//税额
    private String status;//发票状态
    private String riskStatus;//风险状态
    private String entryStatus;//登记状态
    private String entryTime;//登记时间
    private String vatUsageLabel;//增值税抵扣标签
    private String vatCheckPeriod;//增值税抵扣标签-勾选所属期
    private String consumptionTaxCheckLabel;//消费税抵扣标签
    private String consumptionTaxCheckPeriod;//消费税抵扣标签-勾选所属期
    private String synTime;//同步时间

}
