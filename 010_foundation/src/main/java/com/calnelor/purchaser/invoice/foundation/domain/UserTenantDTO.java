/*
 * Carries one tenant's record between layers and over JSON: identity and display fields, an
 * enabled flag, audit fields, timestamps, a company count, extension entries and a manager. Fields
 * marked with the Jackson view are written when a response is serialized with that view. The
 * creator and updater fields are not marked, so they appear under a view only when Jackson's
 * default view inclusion is on. Both dates are bound from request parameters and written to JSON
 * as "yyyy-MM-dd HH:mm:ss" in GMT+8, so a client in another zone sees shifted wall-clock times.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonView;
import com.calnelor.tenant.security.core.domain.IOperator;

import io.tordenor.core.jackson.view.View;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, including the nested
 * extensions list and manager object. Because the fields are protected, subclasses can read them
 * directly.
 */
@Data
public class UserTenantDTO implements IOperator {

    /**
     * 租户id
     */
    @JsonView(View.class)
    @ApiModelProperty("租户id")
    protected Long tenantId;

    /**
     * 租户名称
     */
    @JsonView(View.class)
    @ApiModelProperty("租户名称")
    protected String tenantName;

    /**
     * 租户代码
     */
    @JsonView(View.class)
    @ApiModelProperty("租户代码")
    protected String tenantCode;

    /**
     * 租户描述
     */
    @JsonView(View.class)
    @ApiModelProperty("租户描述")
    protected String tenantDesc;

    /**
     * 入驻来源
     */
    @JsonView(View.class)
    @ApiModelProperty("入驻来源")
    protected String settledOrigin;

    /**
     * 操作原因
     */
    @JsonView(View.class)
    protected String operateReason;

    /**
     * 租户图标
     */
    @JsonView(View.class)
    @ApiModelProperty("租户图标")
    protected String tenantLogo;

    /**
     * 状态 1：启用 0：禁用
     */
    @JsonView(View.class)
    @ApiModelProperty(value = "状态", notes = "1：启用 0：禁用")
    protected Integer status;

    /**
     * 创建时间
     */
    @JsonView(View.class)
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty("创建时间")
    protected Date createTime;

    /**
     * 创建人id
     */
    @ApiModelProperty("创建人id")
    protected String createrId;

    /**
     * 创建人名称
     */
    @ApiModelProperty("创建人名称")
    protected String createrName;

    /**
     * 更新人id
     */
    @ApiModelProperty("更新人id")
    protected String updaterId;

    /**
     * 更新人名称
     */
    @ApiModelProperty("更新人名称")
    protected String updaterName;

    /**
     * 更新时间
     */
    @JsonView(View.class)
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @ApiModelProperty("更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    protected Date updateTime;

    /**
     * 公司数量
     */
    @JsonView(View.class)
    protected Integer companyCount;

    /**
     * 租户扩展
     */
    @JsonView(View.class)
    @ApiModelProperty("租户扩展")
    protected List<UserTenantExtensionDTO> extensions;

    /**
     * 租户管理员
     */
    @JsonView(View.class)
    @ApiModelProperty("租户管理员")
    protected UserTenantManagerDTO tenantManager;
}
