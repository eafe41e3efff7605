/*
 * Identifies one invoice to look up; only the invoice number is validated, so the code, source and
 * tenant fields may arrive null.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(description = "单张发票查询对象")
public class InvoiceQueryRequest {

    @Schema(description = "发票号码", required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    @Schema(description = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;

    /**
     * This is a free-form string, so values outside 1–6 are not rejected here.
     */
    @Schema(description = "发票来源(非必填)(1-验真,2-底账,3-协同直连,4-协同抽取,5-协同回填,6-采集)")
    private String invoiceOrig;

    private Long tenantId;

    private String tenantCode;

}
