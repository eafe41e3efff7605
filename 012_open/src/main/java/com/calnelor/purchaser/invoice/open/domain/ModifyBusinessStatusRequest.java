/*
 * Request body for changing an invoice's business status, read from and written to JSON through
 * Jackson. Under NON_NULL, any field left null is dropped when the object is serialized, so only
 * set values appear. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.calnelor.purchaser.invoice.open.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.math.BigDecimal;
import java.util.Map;

import lombok.Data;

/**
 * @Description: 业务状态变更请求入参
 */
@ApiModel(description = "业务状态变更请求入参")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class ModifyBusinessStatusRequest {

  @JsonProperty("invoiceNo")
  private String invoiceNo;
  @JsonProperty("invoiceCode")
  private String invoiceCode;
  /**
   * Kept as BigDecimal so the tax amount holds exact decimal digits, while businessAmount stays a
   * plain String.
   */
  @JsonProperty("effectiveTaxAmount")
  private BigDecimal effectiveTaxAmount;
  @JsonProperty("salesbillNo")
  private String salesbillNo;
  @JsonProperty("businessNo")
  private String businessNo;
  @JsonProperty("businessType")
  private Integer businessType;
  @JsonProperty("businessStatus")
  private Integer businessStatus;
  @JsonProperty("businessDate")
  private String businessDate;
  @JsonProperty("businessAmount")
  private String businessAmount;
  @JsonProperty("businessRemark")
  private String businessRemark;
  @JsonProperty("businessOperateUserName")
  private String businessOperateUserName;
  @JsonProperty("businessOperateType")
  private Integer businessOperateType;
  /**
   * Extra string key–value pairs; a null map is left out of the JSON entirely.
   */
  @JsonProperty("ext")
  private Map<String, String> ext;

}
