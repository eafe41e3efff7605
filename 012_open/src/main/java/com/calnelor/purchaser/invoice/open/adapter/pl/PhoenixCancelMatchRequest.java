/*
 * Data carrier for a cancel-match request, carrying organization, operator and bill number, which
 * Jackson maps to identically named JSON keys; Lombok supplies accessors, builder, equality and
 * both constructors.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

/**
 *
 * 撤回匹配
 */
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString
@Builder
@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
public class PhoenixCancelMatchRequest {

    /**
     * Boxed id, so it stays null when the builder or no-arg constructor leaves it unset.
     */
    @JsonProperty("sysOrgId")
    @ApiModelProperty("组织id")
    private Long sysOrgId;

    @JsonProperty("sysUserId")
    @ApiModelProperty("操作人id")
    private Long sysUserId;

    /**
     * Operator's display name, sent alongside its id.
     */
    @JsonProperty("sysUserName")
    @ApiModelProperty("操作人")
    private String sysUserName;

    /**
     * Bill number of the sale whose match is withdrawn.
     */
    @JsonProperty("salesBillNo")
    @ApiModelProperty("单号")
    private String salesBillNo;


}
