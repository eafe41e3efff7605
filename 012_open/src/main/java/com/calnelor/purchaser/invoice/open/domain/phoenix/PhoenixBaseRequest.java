/*
 * Shared request fields for the phoenix request types: group, organization and operator
 * identifiers plus a list of organization ids. Jackson maps them to JSON, and Lombok generates the
 * accessors, equality and both constructors.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PhoenixBaseRequest {

    @JsonProperty("groupId")
    private Long groupId;

    @ApiModelProperty("组织id")
    @JsonProperty("sysOrgId")
    private Long sysOrgId;

    @ApiModelProperty("操作人id")
    @JsonProperty("sysUserId")
    private Long sysUserId;

    @ApiModelProperty("操作人")
    @JsonProperty("sysUserName")
    private String sysUserName;

    /**
     * The no-argument constructor, which Jackson uses, starts this as an empty list, so an absent
     * orgIds key leaves it empty; the all-arguments constructor or an explicit JSON null can still
     * make it null.
     */
    @JsonProperty("orgIds")
    private List<Long> orgIds = new ArrayList<>();
}
