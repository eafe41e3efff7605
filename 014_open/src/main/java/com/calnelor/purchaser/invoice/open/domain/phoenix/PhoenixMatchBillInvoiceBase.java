/*
 * Carries one invoice matched to a sales bill as a Jackson-mapped DTO documented for Swagger.
 * Lombok generates the accessors, equals, hashCode and toString, and null fields are left out of
 * the serialized JSON.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.ToString;

@ApiModel(description = "配单发票基础信息")
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@ToString
public class PhoenixMatchBillInvoiceBase {
    @JsonProperty("salesBillNo")
    @ApiModelProperty("单号")
    private String salesBillNo;

    @JsonProperty("invoiceCode")
    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @JsonProperty("invoiceNo")
    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @JsonProperty("amountWithTax")
    @ApiModelProperty("含税金额")
    private String amountWithTax;

    /**
     * The status comes as a string code such as "1" (matching) or "2" (matched), while matchType
     * is numeric.
     */
    @JsonProperty("matchStatus")
    @ApiModelProperty("匹配状态：1-匹配中，2-已匹配")
    private String matchStatus;

    @JsonProperty("matchType")
    @ApiModelProperty("匹配类型：0自动匹配，1：手工匹配，2：强制匹配")
    private Integer matchType;
}
