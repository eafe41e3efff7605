/*
 * Request body naming the organization, operator and the bill or batch concerned, with Bean
 * Validation constraints on the operator and organization fields.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.Length;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class CancelMatchRequest {

    @ApiModelProperty(value = "组织id")
    @JsonProperty("sysOrgId")
    @NotNull(message = "组织id不能为空")
    private Long sysOrgId;

    @ApiModelProperty(value = "操作人id")
    @JsonProperty("sysUserId")
    @NotNull(message = "操作人id不能为空")
    private Long sysUserId;

    /**
     * Null, empty or whitespace-only names fail NotBlank, and names over 100 characters fail
     * Length.
     */
    @ApiModelProperty(value = "操作人")
    @JsonProperty("sysUserName")
    @NotBlank(message = "操作人不能为空")
    @Length(max = 100)
    private String sysUserName;

    /**
     * Unlike the fields above, salesBillNo and batchNo carry no constraints, so either may be
     * null.
     */
    @ApiModelProperty(value = "单号")
    @JsonProperty("salesBillNo")
    private String salesBillNo;

    @ApiModelProperty(value = "批次号")
    @JsonProperty("batchNo")
    private String batchNo;

}
