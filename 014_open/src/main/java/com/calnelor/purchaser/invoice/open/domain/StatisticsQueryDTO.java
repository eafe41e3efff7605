/*
 * Describes an aggregate query: conditions filter the rows, each statistics field pairs a column
 * with an aggregate type, and optional grouping fields and the isIgnoreOrgId flag shape the
 * result.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 统计查询对象
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class StatisticsQueryDTO {

    @Valid
    @NotEmpty(message = "conditions不能为空")
    private List<WhereCondition> conditions;

    @Valid
    @NotEmpty(message = "statisticsFields不能为空")
    private List<StatisticsField> statisticsFields;

    private List<String> groupByFields;

    private Boolean isIgnoreOrgId;

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    public static class StatisticsField {
        private String fieldName;
        /**
         * Free text with no constraint on its value.
         */
        private String statisticsType;
    }


}
