package com.calnelor.general.starter.logger;

import com.calnelor.general.starter.logger.annotation.Trace;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the general logger starter's tracing of {@link Trace} methods: a new trace id for
 * each run, removed afterwards.
 */
@Aspect
public class TraceAspect {

    private static final Logger log = LoggerFactory.getLogger(TraceAspect.class);

    @Around("@annotation(trace)")
    public Object around(ProceedingJoinPoint joinPoint, Trace trace) throws Throwable {
        TraceContext.clear();
        log.debug("trace {} start: {}", trace.value(), TraceContext.getTraceId());
        try {
            return joinPoint.proceed();
        } finally {
            TraceContext.clear();
        }
    }
}
