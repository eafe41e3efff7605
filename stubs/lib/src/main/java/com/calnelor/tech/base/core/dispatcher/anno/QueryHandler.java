package com.calnelor.tech.base.core.dispatcher.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the base library's handler marker: the bean method handles the commands of its
 * parameter's type for which the SpEL {@code condition} (over {@code msg}, the command) holds; see
 * {@code QueryDispatcher}.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryHandler {

    String condition() default "";
}
