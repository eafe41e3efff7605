/*
 * Carries an invoice line-item query filtered by drawing-date range, buyer tax number and goods
 * names; validation rejects each field when it is null or empty.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(description = "发票明细请求对象")
public class InvoiceItemRequest {

    /**
     * Dates are yyyyMMdd strings like 20220706; only emptiness is checked, not the format or
     * whether the start comes before the end.
     */
    @Schema(description = "开票日期起:格式20220706", required = true)
    @NotEmpty(message = "开票日期起始值不可为空")
    private String paperDrewDateStart;

    @Schema(description = "开票日期止:格式20220806", required = true)
    @NotEmpty(message = "开票日期结束值不可为空")
    private String paperDrewDateEnd;

    @Schema(description = "购方税号", required = true)
    @NotEmpty(message = "购方税号不可为空")
    private String purchaserTaxNo;

    /**
     * A null or empty list fails validation, but blank entries inside a non-empty list pass.
     */
    @Schema(description = "商品名称", required = true)
    @NotEmpty(message = "商品名称不可为空")
    private List<String> cargoNames;


}
