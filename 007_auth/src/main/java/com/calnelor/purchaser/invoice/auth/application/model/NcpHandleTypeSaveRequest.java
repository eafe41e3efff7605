/*
 * Request body for saving one handle type across a batch of invoices: a list of invoice IDs, one
 * type code and a partial amount, described for the Swagger API model.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Data
@ToString
@EqualsAndHashCode
@ApiModel(description = "保存农产品处理类型参数")
public class NcpHandleTypeSaveRequest implements Serializable {

    @ApiModelProperty(value = "发票ID集合")
    private List<Long> invoiceIds;

    /**
     * The notes list codes 0 to 5, but the field is a plain String, so this model accepts any
     * text.
     */
    @ApiModelProperty(value = "处理类型", notes = "0-无,1-属于,2-不属于,3-部分属于,4-按票面金额和基础扣除率计算抵扣,5-按票面税额抵扣")
    private String handleType;

    /**
     * Held as text, so this model enforces no numeric format or scale.
     */
    @ApiModelProperty(value = "农产品部分金额")
    private String partAmount;
}
