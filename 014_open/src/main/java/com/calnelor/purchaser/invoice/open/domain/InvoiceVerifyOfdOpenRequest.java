/*
 * Carries an OFD invoice file as Base64 text for authenticity verification, plus an optional
 * string of extra verification properties.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(description = "ofd验真请求对象")
public class InvoiceVerifyOfdOpenRequest {

    /**
     * Only emptiness is checked; the text is not decoded or checked as Base64 here.
     */
    @Schema(description = "ofd文件Base64", required = true)
    @NotEmpty(message = "ofd文件Base64不可为空")
    private String ofdEncode;

    @Schema(description = "验真扩展属性")
    private String verifyProperty;

}
