package com.calnelor.tech.base.core.context;

/**
 * Stand-in for the base library's keys of the per-thread context, grouped by value type.
 */
public final class ContextKeys {

    private ContextKeys() {
    }

    /**
     * A key whose value has type T.
     *
     * @param <T> the value's type
     */
    public interface ContextKey<T> {
    }

    public enum StringKeys implements ContextKey<String> {
        TENANTID_KEY,
        TENANTCODE_KEY,
        USER_DISPLAYNAME
    }

    public enum LongKeys implements ContextKey<Long> {
        ID
    }
}
