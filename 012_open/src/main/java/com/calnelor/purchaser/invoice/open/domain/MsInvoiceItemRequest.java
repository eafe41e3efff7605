/*
 * Builder-built request for invoice line items whose bean validation rejects a null or empty date
 * range bound, buyer tax number or goods-name list.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.Data;

@ApiModel(description = "发票明细请求对象")
@Data
@Builder
public class MsInvoiceItemRequest {

    @ApiModelProperty(value = "开票日期起:格式20220706", required = true)
    @NotEmpty(message="开票日期起始值不可为空")
    private String paperDrewDateStart;

    @ApiModelProperty(value = "开票日期止:格式20220806", required = true)
    @NotEmpty(message="开票日期结束值不可为空")
    private String paperDrewDateEnd;

    @ApiModelProperty(value = "购方税号", required = true)
    @NotEmpty(message="购方税号不可为空")
    private String purchaserTaxNo;

    @ApiModelProperty(value = "商品名称", required = true)
    @NotEmpty(message="商品名称不可为空")
    private List<String> cargoNames;

    /**
     * Unconstrained, so it may be null when validated.
     */
    private UserInfo userInfo;
}
