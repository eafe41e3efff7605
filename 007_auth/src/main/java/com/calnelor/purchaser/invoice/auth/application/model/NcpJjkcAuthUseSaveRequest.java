/*
 * Request that saves one invoice view's choice of whether it is used for the additional deduction,
 * plus this time's deduction tax amount; the constraints apply only when a caller validates the
 * object, e.g. with @Valid.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@ApiModel(description = "保存农产品加计扣除用途参数")
public class NcpJjkcAuthUseSaveRequest {
    @NotNull(message = "发票展示对象主键id不能为空")
    private Long invoiceViewId;

    @NotEmpty(message = "是否用于加计扣除不能为空")
    @ApiModelProperty(value = "是否用于加计扣除", notes = "0-无,2-不用于加计,3-用于加计")
    private String jjkcAuthUse;

    @ApiModelProperty(value = "本次加计扣除税额")
    private String currentJjkcTaxAmount;
}
