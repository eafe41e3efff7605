package com.calnelor.xlog.core.model;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the xlog library's per-thread log context: the searchable fields (log points) and
 * tenant of the current unit of work, logged at debug level as they are set (no log search service
 * runs here to index them), and the unit's trace id.
 */
public final class LogContext {

    private static final Logger log = LoggerFactory.getLogger(LogContext.class);

    private static final ThreadLocal<String> TRACE_ID = ThreadLocal.withInitial(() -> UUID.randomUUID().toString().replace("-", ""));

    private LogContext() {
    }

    public static void setLogPoint(String key, Object value) {
        log.debug("log point {}={}", key, value);
    }

    public static void setTenantInfo(TenantInfo tenantInfo) {
        log.debug("log tenant {}", tenantInfo);
    }

    public static String getTraceId() {
        return TRACE_ID.get();
    }
}
