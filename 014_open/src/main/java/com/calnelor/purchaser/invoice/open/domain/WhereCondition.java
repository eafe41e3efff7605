package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 查询条件对象
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class WhereCondition {

    /**
     * 查询的字段
     */
    @NotBlank(message = "【field】查询字段不能为空")
    @Schema(description = "查询的字段", required = true)
    public String field;

    /**
     * 查询条件操作符
     */
    @NotNull(message = "【conditionOP】查询条件操作符不能为空")
    @Schema(description = "查询的条件", required = true)
    public ConditionOP conditionOP;

    /**
     * 查询的字段值-多值查询字段
     */
    @Schema(description = "查询的字段多值", required = false)
    public List<String> values;

    /**
     * 查询的字段值-单值查询字段
     */
    @Schema(description = "查询的字段单值", required = false)
    public String value;
}
