package com.calnelor.general.executor.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the general library's thread pool: wraps one JDK executor service.
 */
public class MyThreadPoolExecutor {

    private final ExecutorService executorService;

    public MyThreadPoolExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public Executor executor() {
        return executorService;
    }

    /**
     * The wrapped pool itself (a {@code ScheduledExecutorService} for scheduled pools).
     */
    public ExecutorService concreteExecutor() {
        return executorService;
    }
}
