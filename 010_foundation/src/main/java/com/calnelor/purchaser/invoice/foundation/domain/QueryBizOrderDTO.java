/*
 * Conditional query for business orders, made of field conditions, a page given as number and
 * size, and the acting user, built by the builder or the constructors.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 业务单条件查询请求
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryBizOrderDTO {

    private List<FieldCondition> conditions;

    private Page page;

    private UserInfo userInfo;

    /**
     * Page number and size are both boxed, so either may be left null.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Page {
        private Integer pageNo;
        private Integer pageSize;
    }
}
