package com.calnelor.general.starter.logger;

import java.util.UUID;

import org.slf4j.MDC;

/**
 * Stand-in for the general logger starter's trace context: the trace id of the current thread,
 * kept in the logging MDC under "traceId" and made on first use.
 */
public final class TraceContext {

    public static final String TRACE_ID = "traceId";

    private TraceContext() {
    }

    public static String getTraceId() {
        String traceId = MDC.get(TRACE_ID);
        if (traceId == null) {
            traceId = UUID.randomUUID().toString().replace("-", "");
            MDC.put(TRACE_ID, traceId);
        }
        return traceId;
    }

    /**
     * The trace id with the current thread's name appended, for alarm titles.
     */
    public static String getPlusTraceId() {
        return getTraceId() + "-" + Thread.currentThread().getName();
    }

    public static void clear() {
        MDC.remove(TRACE_ID);
    }
}
