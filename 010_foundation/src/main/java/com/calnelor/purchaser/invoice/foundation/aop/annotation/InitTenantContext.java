/*
 * Marks a method whose tenant code is taken from its arguments by a JSON path, so a tenant context
 * can be set around the call.
 */
package com.calnelor.purchaser.invoice.foundation.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface InitTenantContext {

    /**
     * 获取入参json 租户code字段 如$.tenantCode或tenantCode
     */
    String tenantCodeField();
}
