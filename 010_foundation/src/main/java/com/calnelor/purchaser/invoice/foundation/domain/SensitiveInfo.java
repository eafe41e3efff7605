/*
 * Serializable sensitive-word entry tied to the marking company's name and tax number, carrying
 * its status, level, type and a verification failure reason; each JSON property name matches its
 * field.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@Data
public class SensitiveInfo implements Serializable {

    private Long id;

    @ApiModelProperty("标记方公司名称")
    @JsonProperty("signerCompanyName")
    private String signerCompanyName;

    @ApiModelProperty("标记方公司税号")
    @JsonProperty("signerCompanyTaxNo")
    private String signerCompanyTaxNo;

    @ApiModelProperty("敏感词内容")
    @JsonProperty("sensitiveWordsContent")
    private String sensitiveWordsContent;

    /**
     * Starts at 1, the enabled code in the listed states, so an entry counts as enabled unless set
     * otherwise.
     */
    @ApiModelProperty("敏感词状态(1-默认启用,2-禁用,9-删除)")
    @JsonProperty("sensitiveStatus")
    private Integer sensitiveStatus = 1;

    @ApiModelProperty("验证失败原因")
    @JsonProperty("blackRemark")
    private String blackRemark;

    @ApiModelProperty("敏感词级别")
    @JsonProperty("level")
    private Integer level;

    @ApiModelProperty("敏感词类型")
    @JsonProperty("sensitiveType")
    private Integer sensitiveType;
}
