/*
 * Request to change arbitrary fields of one invoice, identified by its number and optional code.
 * The changes are given as a map from field name to new value. Lombok generates a builder for
 * constructing it.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Builder;
import lombok.Data;

/**
 * 发票通用字段修改对象
 */
@Data
@Builder
@Schema(description = "发票通用字段修改对象")
public class CommonFieldModifyRequest {
    @Schema(description = "发票号码", required = true)
    @NotEmpty(message = "请求参数校验失败：【invoiceNo】发票号码不能为空")
    private String invoiceNo;

    @Schema(description = "发票代码,必填（全电发票可为空）")
    @Size(max = 12, message = "请求参数校验失败：【invoiceCode】发票代码长度不能超过12")
    private String invoiceCode;

    @NotNull(message = "fields不能为null")
    @Schema(description = "fields",required = true)
    @NotEmpty(message = "fields不能为空")
    private Map<String, Object> fields;
}
