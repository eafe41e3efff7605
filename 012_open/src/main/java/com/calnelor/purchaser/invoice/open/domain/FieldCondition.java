/*
 * One condition; value is a list of strings, so a condition can carry more than one value.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 中台查询条件：字段编码、操作符和取值
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FieldCondition {

    /**
     * 字段编码（下划线格式）
     */
    private String code;

    private ConditionOP operation;

    private List<String> value;
}
