package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式查询类
 **/
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class OldInvoiceQuery {
    /**
     * 此属性用于分页，指定页码
     */
    private Integer pageIndex;

    /**
     * 此属性用于分页，指定每页的行数
     */
    private Integer pageRowCount;

    /**
     * 查询条件组
     */
    @Builder.Default
    private List<OldInvoiceQueryParamGroup> paramGroups = new ArrayList<>();

    /**
     * 指定要查询的字段
     */
    @Builder.Default
    private List<String> fields = new ArrayList<>();

    /**
     * 排序字段
     */
    @Builder.Default
    private List<String> orders = new ArrayList<>();

    /**
     * 排序方式
     */
    @Builder.Default
    private List<String> orderSort = new ArrayList<>();

    /**
     * 当前用户所属的群组
     */
    private Long userGroupId;

    /**
     * 相关租户ID集合
     */
    private List<Long> relatedTenantIds;

    /**
     * 组织ID
     */
    @Builder.Default
    private List<Long> orgIds = new ArrayList<>();

    /**
     * 用户名
     */
    private String userName;

    /**
     * 是否忽略组织查询
     */
    private Boolean isIgnoreOrgId;
}
