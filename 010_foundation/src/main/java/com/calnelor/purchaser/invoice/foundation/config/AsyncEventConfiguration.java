/*
 * Turns on Spring @Async handling and runs async methods on a cached thread pool, which creates
 * threads on demand and reuses idle ones.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * @Description 异步配置
 */

@EnableAsync
@Configuration
public class AsyncEventConfiguration implements AsyncConfigurer {

    @Override
    public Executor getAsyncExecutor() {

        return Executors.newCachedThreadPool();
    }
}
