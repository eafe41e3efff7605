/*
 * Summary returned after submitting additional-deduction choices: how many selected invoices there
 * are, how many are and are not used for the deduction, and a per-company breakdown with the same
 * counts plus tax amounts. Both classes get accessors, equals and toString from Lombok, and their
 * all-args constructors are package-private, so code in other packages creates them through
 * builder().
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Data
@Builder
@ToString
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@ApiModel(description = "农产品加计扣除提交处理汇总结果")
public class NcpJjkcSubmitSummaryResult implements Serializable {
    @ApiModelProperty(value = "勾选发票总数")
    private Integer total = 0;

    @ApiModelProperty(value = "用于加计扣除的发票总数")
    private Integer authUseTotal = 0;

    @ApiModelProperty(value = "不用于加计扣除的发票总数")
    private Integer notAuthUseTotal = 0;

    /**
     * Each entry is one company, identified by name and tax number; the list stays null unless
     * set.
     */
    @ApiModelProperty(value = "公司列表")
    private List<NcpJjkcCompanySummaryDTO> companyList;

    @ApiModel(description = "农产品加计扣除处理公司汇总信息")
    @Data
    @Builder
    @ToString
    @EqualsAndHashCode
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    public static class NcpJjkcCompanySummaryDTO {
        @ApiModelProperty(value = "公司名称")
        private String companyName;

        @ApiModelProperty(value = "公司税号")
        private String companyTaxNo;

        @ApiModelProperty(value = "勾选发票总数")
        private Integer total = 0;

        @ApiModelProperty(value = "用于加计扣除的发票总数")
        private Integer authUseTotal = 0;

        @ApiModelProperty(value = "不用于加计扣除的发票总数")
        private Integer notAuthUseTotal = 0;

        /**
         * Amounts are strings, so callers must parse them before adding or comparing.
         */
        @ApiModelProperty(value = "本次加计扣除税额")
        private String currentTaxAmount = "0";

        @ApiModelProperty(value = "税额")
        private String taxAmount = "0";
    }
}
