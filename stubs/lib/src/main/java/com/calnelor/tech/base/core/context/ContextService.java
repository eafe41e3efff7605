package com.calnelor.tech.base.core.context;

import java.util.Map;

/**
 * Stand-in for the base library's per-thread context of the current tenant and user.
 */
public interface ContextService {

    <T> T get(ContextKeys.ContextKey<T> key);

    <T> void set(ContextKeys.ContextKey<T> key, T value);

    /**
     * All values of this thread's context, keyed by the keys' names.
     */
    Map<String, Object> getAll();

    void clear();
}
