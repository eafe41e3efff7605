/*
 * Request body for applying for a red-letter confirmation form, holding the one pre-application
 * number it needs.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
@Schema(description = "申请红字确认单入参对象")
public class ApplyRedLetterRequest {

    @Schema(description = "预申请单编号", required = true)
    @NotEmpty(message = "预申请单编号不能为空")
    private String preApplyRedNo;

}
