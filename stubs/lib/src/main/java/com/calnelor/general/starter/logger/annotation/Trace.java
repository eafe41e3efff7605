package com.calnelor.general.starter.logger.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the general logger starter's marker of an entry point: each run of the method gets
 * a fresh trace id (see {@code TraceAspect}); the value names the entry in the log.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Trace {

    String value() default "";
}
