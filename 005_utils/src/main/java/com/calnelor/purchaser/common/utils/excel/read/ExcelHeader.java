package com.calnelor.purchaser.common.utils.excel.read;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解：标注于Excel字段上，用于自动加载映射
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcelHeader {
    /**
     * 表头名称，即excel中的名称
     */
    String value();
}
