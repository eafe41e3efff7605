package com.calnelor.purchaser.invoice.manage.application.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Builder;
import lombok.Data;

/**
 * 入账调整结果
 *
 */
@Data
@Builder
@Schema(description = "发票入账调整结果")
public class InvoiceEntryAdjustDTO {

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 当前处理张数
     */
    private Integer invoiceSize;

    /**
     * 税额
     */
    private BigDecimal taxAmount;
}
