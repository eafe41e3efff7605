/*
 * Holds the parameters of an invoice entry request, built through Lombok's builder. Only the
 * invoice number's presence and the invoice code's length are validated here.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(description="发票入账请求")
public class InvoiceEntryOpenRequest {
    @Schema(description = "发票号码", required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;
    @Schema(description = "发票代码,必填（全电发票可为空）")
    @Size(max = 12,message = "请求参数校验失败：【invoiceCode】发票代码长度不能超过12")
    private String invoiceCode;
    @Schema(required = true,description = "入账标识（02-入账（企业所得税税前扣除）,03-入账（企业所得税不扣除）,06-入账撤销)")
    private String entryStatus;
    @Schema(required = true,description = "公司税号")
    private String taxNo;
    @Schema(description = "debug模式（空 - 非debug，1-debug成功 2-debug失败）")
    private String debug;
}
