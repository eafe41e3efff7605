package com.calnelor.tenant.security.core.context;

/**
 * Stand-in for the tenant-security library's client context: the calling application's id when a
 * request comes with an application token, kept per thread.
 */
public final class ClientInfoHolder {

    private static final ThreadLocal<String> CONTEXT = new ThreadLocal<>();

    private ClientInfoHolder() {
    }

    public static void put(String clientId) {
        CONTEXT.set(clientId);
    }

    public static String get() {
        return CONTEXT.get();
    }

    public static void clear() {
        CONTEXT.remove();
    }
}
