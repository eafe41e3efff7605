/*
 * Input that names a red-letter confirmation form by its number, with the caller's user info;
 * Lombok generates accessors, equality and toString.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import javax.validation.constraints.NotBlank;

@Setter
@Getter
@EqualsAndHashCode
@ToString
@Schema(description = "取消认领入参对象")
public class MsCancelClaimRequest {
    @Schema(description = "红字确认单编号", required = true)
    @NotBlank(message = "红字确认单编号不能为空")
    private String redLetterNumber;

    private UserInfo userInfo;
}
