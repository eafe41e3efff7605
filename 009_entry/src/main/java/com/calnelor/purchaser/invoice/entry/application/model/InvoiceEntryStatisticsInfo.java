/*
 * One company's row of entry statistics, built with the Lombok builder: company name, purchaser
 * tax number, invoice count and tax amount.
 */
package com.calnelor.purchaser.invoice.entry.application.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Builder;
import lombok.Data;

@Data
@Schema(description = "发票入账统计信息")
@Builder
public class InvoiceEntryStatisticsInfo {
    private String companyName;
    private String purchaserTaxNo;
    private Integer invoiceNum;
    private BigDecimal taxAmount;
}
