/*
 * Carries a batch update: a map of field values, a list of FieldCondition entries and operator
 * info, built through Lombok @Builder.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class MsBatchUpdateDTO {

    @Valid
    private List<FieldCondition> conditions;

    /**
     * An empty map still passes this check.
     */
    @NotNull(message = "要修改的字段fields不能为null")
    @ApiModelProperty(value = "fields", required = true)
    private Map<String, Object> fields;

    private UserInfo userInfo;
}
