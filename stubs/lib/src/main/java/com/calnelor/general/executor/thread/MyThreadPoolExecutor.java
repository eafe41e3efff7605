package com.calnelor.general.executor.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the general library's named thread pool: wraps one JDK executor service.
 */
public class MyThreadPoolExecutor {

    private final String name;
    private final ExecutorService executorService;

    public MyThreadPoolExecutor(String name, ExecutorService executorService) {
        this.name = name;
        this.executorService = executorService;
    }

    public String getName() {
        return name;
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
