/*
 * Middle-platform batch query that nests its own FieldSort and Page types, each a pair of plain
 * fields, instead of using the SDK ones.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 中台批量查询参数：条件、分页、排序
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MsBatchQueryDTO {

    private List<FieldCondition> conditions;

    private Page page;

    private List<FieldSort> sorts;

    private Boolean isIgnoreOrgId;

    private UserInfo userInfo;

    /**
     * 排序字段
     */
    @Data
    public static class FieldSort {

        /**
         * Order is a plain string; its allowed values are not checked here.
         */
        private String field;

        private String order;
    }

    /**
     * 分页
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Page {

        private Integer pageNo;

        private Integer pageSize;
    }
}
