/*
 * Response model for the check-summary endpoint, holding invoice counts, total tax amount and
 * per-company breakdowns.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@ApiModel(description = "勾选校验汇总结果")
public class CheckSummaryResult {

    /**
     * Counters start at 0 rather than null, so an untouched result reports zeros.
     */
    @ApiModelProperty("勾选发票总数")
    private Integer totalNum = 0;
    @ApiModelProperty("勾选发票总税额")
    private String totalAmount;
    @ApiModelProperty("可发送勾选发票数")
    private Integer successNum = 0;
    @ApiModelProperty("不可发送勾选发票数")
    private Integer failureNum = 0;
    @ApiModelProperty("公司列表")
    private List<CompanyValidateDTO> companyCheckList;

}
