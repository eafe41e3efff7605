/*
 * Names, by its number, the red-letter pre-application form to void.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Schema(description = "作废预申请红字入参对象")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class VoidPreApplyRedRequest {

    /**
     * 预申请红字编号
     */
    @Schema(description = "预申请单编号", required = true)
    @NotEmpty(message = "预申请单编号不能为空")
    private String preApplyRedNo;
}
