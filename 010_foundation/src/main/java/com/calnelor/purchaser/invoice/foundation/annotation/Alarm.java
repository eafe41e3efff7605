/*
 * Runtime-retained method marker for alarm handling, with one flag that defaults to true.
 */
package com.calnelor.purchaser.invoice.foundation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 报警
 */

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface Alarm {

    // Defaults to true when a method is annotated without setting it.
    boolean log() default true ;
}
