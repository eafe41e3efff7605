package com.calnelor.xlog.core.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the xlog library's per-thread log context: the searchable fields (log points) and
 * tenant of the current unit of work, logged at debug level as they are set.
 */
public final class LogContext {

    private static final Logger log = LoggerFactory.getLogger(LogContext.class);

    private static final ThreadLocal<Map<String, Object>> POINTS = ThreadLocal.withInitial(LinkedHashMap::new);
    private static final ThreadLocal<TenantInfo> TENANT = new ThreadLocal<>();
    private static final ThreadLocal<String> TRACE_ID = ThreadLocal.withInitial(() -> UUID.randomUUID().toString().replace("-", ""));

    private LogContext() {
    }

    public static void setLogPoint(String key, Object value) {
        POINTS.get().put(key, value);
        log.debug("log point {}={}", key, value);
    }

    public static Map<String, Object> getLogPoints() {
        return POINTS.get();
    }

    public static void setTenantInfo(TenantInfo tenantInfo) {
        TENANT.set(tenantInfo);
        log.debug("log tenant {}", tenantInfo);
    }

    public static TenantInfo getTenantInfo() {
        return TENANT.get();
    }

    public static String getTraceId() {
        return TRACE_ID.get();
    }
}
