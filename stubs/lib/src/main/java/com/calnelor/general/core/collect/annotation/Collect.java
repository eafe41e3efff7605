package com.calnelor.general.core.collect.annotation;

import com.calnelor.general.core.collect.enums.EventSimpleName;
import com.calnelor.general.utils.enums.AppInfoEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the general library's data-collection marker: the method's run is reported with
 * the {@code CollectContext} it leaves in {@code CollectHolder} (see {@code CollectAspect}).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Collect {

    AppInfoEnum appInfo();

    EventSimpleName eventName();

    boolean isMulti() default false;
}
