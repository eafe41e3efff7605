/*
 * Runtime annotation that tags a method or parameter with a push event type and a free-text
 * business type.
 */
package com.calnelor.purchaser.invoice.foundation.aop.annotation;

import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Neither element has a default, so each use must give both eventType and businessType.
 */
@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface InvoicePublish {

    /**
     * 变化类型eventType
     */
    PushEventTypeEnum eventType() ;

    /**
     * 业务类型
     */
    String businessType();
}
