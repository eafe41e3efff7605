/*
 * Request for a paged batch invoice query: SDK field conditions and sorts, a required page, a flag
 * to skip organisation filtering, and the logged-in user.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldSort;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 发票批量查询参数：条件、分页、排序
 */
@Data
public class BatchQueryDTO {

    /**
     * 查询条件
     */
    private List<FieldCondition> conditions;

    /**
     * 分页信息（不可为空）
     */
    @NotNull(message = "分页信息不能为空")
    private Page page;

    /**
     * 排序
     */
    private List<FieldSort> sorts;

    /**
     * 是否忽略组织过滤
     */
    private Boolean isIgnoreOrgId;

    /**
     * 登入后的用户信息
     */
    private UserInfo userInfo;

    /**
     * 分页
     */
    @Data
    public static class Page {

        private Integer pageNo;

        private Integer pageSize;
    }
}
