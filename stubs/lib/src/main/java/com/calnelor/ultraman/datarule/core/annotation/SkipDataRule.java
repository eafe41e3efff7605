package com.calnelor.ultraman.datarule.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the data-permission library's marker: queries made inside the marked method skip
 * the user's data rules. The in-memory store applies no data rules, so nothing reads it.
 */
@Documented
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SkipDataRule {
}
