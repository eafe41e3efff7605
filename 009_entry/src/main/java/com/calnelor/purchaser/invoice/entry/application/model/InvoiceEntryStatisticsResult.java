/*
 * Overall entry statistics: the total invoice count and tax amount, together with the per-company
 * InvoiceEntryStatisticsInfo rows.
 */
package com.calnelor.purchaser.invoice.entry.application.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "发票入账统计结果")
public class InvoiceEntryStatisticsResult {
    private Integer totalInvoiceNum;
    private BigDecimal totalTaxAmount;
    private List<InvoiceEntryStatisticsInfo> statisticsInfos;
}
