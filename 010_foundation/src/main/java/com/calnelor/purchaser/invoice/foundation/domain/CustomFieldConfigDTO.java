package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 自定义推送字段配置: one source field of the entity JSON mapped to one target field.
 */
@Data
public class CustomFieldConfigDTO implements Serializable {

    private String sourceField;

    private String targetField;

    /**
     * SpEL 转换表达式, with #value (the source text) and #obj (the entity JSON)
     */
    private String expression;

    /**
     * 转换后为空时的默认值
     */
    private String defaultValue;

    /**
     * 字段类型: amount / date
     */
    private String fieldType;
}
