/*
 * Batch update payload that pairs a list of where-conditions with a map of field values to write.
 * Bean validation rejects it when either part is null or empty.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Because the all-args constructor is package-private, code outside this package must build
 * instances through the builder.
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class BatchUpdateDTO {

    @Valid
    @NotEmpty(message = "【conditions】更新条件集合不能为空")
    @Schema(description = "更新条件集合", required = true)
    private List<WhereCondition> conditions;

    @NotEmpty(message = "【fields】更新字段不能为空")
    @Schema(description = "要修改的字段集合", required = true)
    private Map<String, Object> fields;
}
