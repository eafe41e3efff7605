package com.calnelor.general.core.collect.support;

import com.calnelor.general.core.collect.annotation.Collect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the general library's collection reporter: after a {@link Collect} method has run,
 * the context it put in {@link CollectHolder} is reported (logged here, as no collection service
 * runs locally).
 */
@Aspect
public class CollectAspect {

    private static final Logger log = LoggerFactory.getLogger(CollectAspect.class);

    @Around("@annotation(collect)")
    public Object around(ProceedingJoinPoint joinPoint, Collect collect) throws Throwable {
        CollectHolder.take();
        try {
            return joinPoint.proceed();
        } finally {
            CollectContext context = CollectHolder.take();
            if (context != null) {
                log.info("collect app:{} event:{} context:{}", collect.appInfo(), collect.eventName(), context);
            }
        }
    }
}
