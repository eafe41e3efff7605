package com.calnelor.general.executor.thread.factory;

import com.calnelor.general.executor.thread.MyThreadPoolExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the general library's thread-pool factory: named pools sized by the processor
 * count.
 */
public final class ThreadPoolFactory {

    private static final int CORES = Runtime.getRuntime().availableProcessors();

    private ThreadPoolFactory() {
    }

    public static MyThreadPoolExecutor createThreadPoolTaskExecutor(String name) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORES, CORES * 2, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(2048), threads(name), new ThreadPoolExecutor.CallerRunsPolicy());
        return new MyThreadPoolExecutor(pool);
    }

    public static MyThreadPoolExecutor createScheduledThreadPoolExecutor(String name) {
        return new MyThreadPoolExecutor(Executors.newScheduledThreadPool(CORES, threads(name)));
    }

    private static ThreadFactory threads(String name) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
