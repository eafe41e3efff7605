/*
 * Holds the invoice an invoice return request targets; validation rejects a null or empty number
 * and an invoice code longer than 12 characters.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

import lombok.Builder;
import lombok.Data;

@Schema(description = "发票退票请求对象")
@Data
@Builder
public class InvoiceRetreatRequest {

    @Schema(description = "发票号码", required = true)
    @NotEmpty(message = "请求参数校验失败：【invoiceNo】发票号码不能为空")
    private String invoiceNo;

    @Schema(description = "发票代码,必填（全电发票可为空）")
    @Size(max = 12,message = "请求参数校验失败：【invoiceCode】发票代码长度不能超过12")
    private String invoiceCode;
}
