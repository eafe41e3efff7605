/*
 * Accumulates submission totals: five invoice counters and two decimal sums start at zero and grow
 * with each add call, while companyList is never touched by add and stays null until set.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * @category 农产品提交处理汇总结果
 **/
@ApiModel(description = "农产品提交处理汇总结果")
@Data
@NoArgsConstructor
@ToString
public class NcpSubmitSummaryResult implements Serializable {

    @ApiModelProperty("勾选发票总数")
    private Integer totalNum = 0;

    @ApiModelProperty("属于/部分属于自产农产品销售发票总数")
    private Integer fallNum = 0;

    @ApiModelProperty("不属于自产农产品销售发票总数")
    private Integer notFallNum = 0;

    @ApiModelProperty("按票面税额抵扣发票总数")
    private Integer deductTaxAmountNum = 0;

    @ApiModelProperty("按票面金额和基础扣除率计算抵扣发票总数")
    private Integer deductTaxAmountRateNum = 0;

    /**
     * Stored as decimal text so add can parse it with new BigDecimal; non-numeric text set here
     * makes the next add throw NumberFormatException.
     */
    @ApiModelProperty("部分金额总和")
    private String totalPartAmount = "0";

    @ApiModelProperty("计算抵扣税额总和")
    private String totalDeductTaxAmount = "0";

    @ApiModelProperty("公司列表")
    private List<NcpCompanySummaryDTO> companyList;

    /**
     * Unboxes each Integer argument, so a null one throws NullPointerException, as does a null
     * BigDecimal.
     */
    public void add(Integer totalNum,
                    Integer fallNum,
                    Integer notFallNum,
                    Integer deductTaxAmountNum,
                    Integer deductTaxAmountRateNum,
                    BigDecimal totalPartAmount,
                    BigDecimal totalDeductTaxAmount) {
        this.totalNum += totalNum;
        this.fallNum += fallNum;
        this.notFallNum += notFallNum;
        this.deductTaxAmountNum += deductTaxAmountNum;
        this.deductTaxAmountRateNum += deductTaxAmountRateNum;
        // For "0" plus 12.50 the field becomes "12.50", keeping the argument's scale.
        this.totalPartAmount = new BigDecimal(this.totalPartAmount).add(totalPartAmount).toString();
        this.totalDeductTaxAmount = new BigDecimal(this.totalDeductTaxAmount).add(totalDeductTaxAmount).toString();
    }
}
