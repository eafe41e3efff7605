/*
 * Query for one invoice by number with optional code and source; it has no builder, so callers
 * fill it through Lombok setters.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class MsInvoiceQueryRequest {

    @ApiModelProperty(value = "发票号码",required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    @ApiModelProperty(value = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;

    /**
     * Held as text, so the source digits arrive as strings.
     */
    @ApiModelProperty(value = "发票来源(非必填)(1-验真,2-底账,3-协同直连,4-协同抽取,5-协同回填,6-采集)")
    private String invoiceOrig;

    private UserInfo userInfo;

    private Long tenantId; // 租户id

}
