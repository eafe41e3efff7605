package com.calnelor.general.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the general library's Redis cache service: values live in this process's memory
 * with their expiry, and {@link #lock} runs a task under a per-key lock.
 */
public class RedisService {

    private final Map<String, Entry> values = new ConcurrentHashMap<>();
    private final Map<String, ReentrantLock> locks = new ConcurrentHashMap<>();

    /**
     * Returns the value stored under the key, or null when there is none or it has expired.
     */
    public Object get(String key) {
        Entry entry = values.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.expiresAt < System.currentTimeMillis()) {
            values.remove(key, entry);
            return null;
        }
        return entry.value;
    }

    /**
     * Stores the value for the given time; a time of zero or less keeps it without expiry.
     */
    public void set(String key, Object value, long time, TimeUnit unit) {
        long expiresAt = time > 0 ? System.currentTimeMillis() + unit.toMillis(time) : Long.MAX_VALUE;
        values.put(key, new Entry(value, expiresAt));
    }

    /**
     * Runs the task while holding the lock of the key; callers of the same key wait their turn.
     */
    public void lock(String key, Runnable task) {
        ReentrantLock lock = locks.computeIfAbsent(key, k -> new ReentrantLock());
        lock.lock();
        try {
            task.run();
        } finally {
            lock.unlock();
        }
    }

    private static final class Entry {
        private final Object value;
        private final long expiresAt;

        private Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
