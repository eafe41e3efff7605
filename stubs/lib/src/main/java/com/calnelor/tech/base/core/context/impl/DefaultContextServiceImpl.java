package com.calnelor.tech.base.core.context.impl;

import com.calnelor.tech.base.core.context.ContextKeys;
import com.calnelor.tech.base.core.context.ContextService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the base library's context service: a map per thread.
 */
public class DefaultContextServiceImpl implements ContextService {

    private static final ThreadLocal<Map<ContextKeys.ContextKey<?>, Object>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(ContextKeys.ContextKey<T> key) {
        return (T) CONTEXT.get().get(key);
    }

    @Override
    public <T> void set(ContextKeys.ContextKey<T> key, T value) {
        CONTEXT.get().put(key, value);
    }

    @Override
    public Map<String, Object> getAll() {
        Map<String, Object> all = new HashMap<>();
        CONTEXT.get().forEach((key, value) -> all.put(String.valueOf(key), value));
        return all;
    }

    @Override
    public void clear() {
        CONTEXT.remove();
    }
}
