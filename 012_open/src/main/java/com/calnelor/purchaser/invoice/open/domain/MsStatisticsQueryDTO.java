/*
 * Holds report query parameters: filter conditions, fields to aggregate with their statistics
 * type, grouping fields, a flag for ignoring the organization id, and user info.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
/**
 * 报表查询参数类
 */
public class MsStatisticsQueryDTO {
    private List<FieldCondition> conditions;

    private List<StatisticsField> statisticsFields;

    private List<String> groupByFields;

    private Boolean isIgnoreOrgId;

    private UserInfo userInfo;


    /**
     * Pairs one field name with the statistics type applied to it.
     */
    @Data
    public static class StatisticsField {
        /**
         * 字段
         */
        private String fieldName;
        /**
         * 统计类型
         */
        private String statisticsType;
    }
}
