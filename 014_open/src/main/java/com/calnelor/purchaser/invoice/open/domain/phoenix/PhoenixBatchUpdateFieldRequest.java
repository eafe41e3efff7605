/*
 * Request body that updates several custom fields of one invoice in a single call, identified by
 * invoice number and code. Jackson ignores unknown JSON properties and leaves null fields out when
 * serialising.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * 一次更新多个自定义字段请求入参
 *
 */
@Schema(description = "一次更新多个自定义字段请求入参")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@ToString(callSuper = true)
public class PhoenixBatchUpdateFieldRequest extends PhoenixUserInfo {
  @JsonProperty("invoiceNo")
  private String invoiceNo = null;

  @JsonProperty("invoiceCode")
  private String invoiceCode = null;

  /**
   * Starts as an empty list, so a body that omits fields yields an empty list rather than null.
   */
  @JsonProperty("fields")
  private List<MsFieldData> fields = new ArrayList<>();

  /**
   * One field update: the key names the custom field and the value is its new text.
   */
  @Data
  public static class MsFieldData {
    @JsonProperty("fieldKey")
    private String fieldKey = null;

    @JsonProperty("fieldValue")
    private String fieldValue = null;
  }
}
