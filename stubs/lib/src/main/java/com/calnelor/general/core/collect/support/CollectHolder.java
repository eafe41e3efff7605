package com.calnelor.general.core.collect.support;

/**
 * Stand-in for the general library's per-thread holder of the event being collected.
 */
public final class CollectHolder {

    private static final ThreadLocal<CollectContext> CONTEXT = new ThreadLocal<>();

    private CollectHolder() {
    }

    /**
     * The context of this thread, a new one when none is held yet.
     */
    public static CollectContext get() {
        CollectContext context = CONTEXT.get();
        return context != null ? context : new CollectContext();
    }

    public static void put(CollectContext context) {
        CONTEXT.set(context);
    }

    /**
     * Hands back and forgets the context this thread put, or null.
     */
    public static CollectContext take() {
        CollectContext context = CONTEXT.get();
        CONTEXT.remove();
        return context;
    }
}
