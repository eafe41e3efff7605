/*
 * Holds a batch update: conditions that select records, the field values to write and the acting
 * user's info. The all-args constructor is package-private and no other constructor is declared,
 * so code outside this package builds instances with the Lombok builder.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Validation cascades into each condition, but a null conditions list passes, and fields must be
 * non-null yet may be empty.
 */
@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class BatchUpdateDTO {

    /**
     * 条件
     */
    @Valid
    private List<FieldCondition> conditions;

    /**
     * 要修改的字段
     */
    @NotNull(message = "要修改的字段fields不能为null")
    @ApiModelProperty(value = "fields", required = true)
    private Map<String, Object> fields;

    /**
     * 用户信息
     */
    private UserInfo userInfo;

}
