/*
 * Adds to the invoice search criteria a target object id and a non-empty list of field-name and
 * statistic-type pairs.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.enums.StatisticsTypeEnum;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class InvoiceStatisticsRequest extends InvoiceSearchRequest {

  @NotEmpty(message = "统计对象id不能为空")
  private String boId;

  @Valid
  @NotEmpty(message = "统计字段不能为空")
  private List<StatisticsField> statisticsFields;

  @Valid
  @Data
  public static class StatisticsField {

    @NotEmpty(message = "统计字段不能为空")
    private String fieldName;

    @NotNull(message = "统计类型不能为空")
    private StatisticsTypeEnum statisticsType;
  }
}
