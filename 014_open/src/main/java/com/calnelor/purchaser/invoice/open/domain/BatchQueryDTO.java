/*
 * Bundles the conditions, page window and sort keys of a batch query; Lombok adds accessors, a
 * builder and both constructors.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 批量查询参数：条件、分页、排序
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BatchQueryDTO {

    /**
     * 查询条件
     */
    private List<WhereCondition> conditions;

    /**
     * 分页
     */
    private Page page;

    /**
     * 排序
     */
    private List<Sort> sorts;

    /**
     * 是否忽略组织权限（为 true 时条件中须带 tenant_id）
     */
    private Boolean isIgnoreOrgId;

    /**
     * 分页
     */
    @Data
    public static class Page {

        private Integer pageNo;

        /**
         * The business order validator in ConditionUtilTest rejects a page size above 100.
         */
        private Integer pageSize;
    }

    /**
     * 排序：field 排序字段，value 排序方向
     */
    @Data
    public static class Sort {

        /**
         * Sort fields are public as well as having generated accessors.
         */
        public String field;

        public String value;
    }
}
