/*
 * Keeps running per-company totals for submitted agricultural-product invoices. Counters start at
 * zero and amounts start at the string "0". Each add call folds one batch of counts and BigDecimal
 * amounts into these totals, and the amounts are stored as decimal strings.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@ApiModel(description = "农产品提交处理公司汇总信息")
@Data
public class NcpCompanySummaryDTO implements Serializable {

    @ApiModelProperty("公司名称")
    private String companyName;
    @ApiModelProperty("公司税号")
    private String companyTaxNo;
    @ApiModelProperty("勾选数量")
    private Integer invoiceNum = 0;
    @ApiModelProperty("税额")
    private String taxAmount = "0";
    @ApiModelProperty("属于/部分属于自产农产品销售发票数")
    private Integer fallNum = 0;
    @ApiModelProperty("不属于自产农产品销售发票数")
    private Integer notFallNum = 0;
    @ApiModelProperty("农产品部分金额")
    private String partAmount = "0";
    @ApiModelProperty("按票面税额抵扣发票数")
    private Integer deductTaxAmountNum = 0;
    @ApiModelProperty("按票面金额和基础扣除率计算抵扣发票数")
    private Integer deductTaxAmountRateNum = 0;
    @ApiModelProperty("抵扣税额")
    private String deductTaxAmount = "0";

    /**
     * Adds each argument to its matching total. A null Integer argument, or a null counter set
     * through a setter, throws NullPointerException on unboxing. For example, invoiceNum 3 plus 2
     * gives 5.
     */
    public void add(Integer invoiceNum,
                    Integer fallNum,
                    Integer notFallNum,
                    Integer deductTaxAmountNum,
                    Integer deductTaxAmountRateNum,
                    BigDecimal taxAmount,
                    BigDecimal partAmount,
                    BigDecimal deductTaxAmount){
        this.invoiceNum += invoiceNum;
        this.fallNum += fallNum;
        this.notFallNum += notFallNum;
        this.deductTaxAmountNum += deductTaxAmountNum;
        this.deductTaxAmountRateNum += deductTaxAmountRateNum;

        // The stored string is parsed back to BigDecimal, summed and rewritten, so scale carries
        // over: "0" plus 12.50 gives "12.50". A non-numeric value set through a setter throws
        // NumberFormatException here.
        this.taxAmount = new BigDecimal(this.taxAmount).add(taxAmount).toString();
        this.partAmount = new BigDecimal(this.partAmount).add(partAmount).toString();
        this.deductTaxAmount = new BigDecimal(this.deductTaxAmount).add(deductTaxAmount).toString();
    }



}
