/*
 * Defines the named thread pools for async and scheduled work and makes the "global" pool the
 * executor for @Async methods that name none. All pools come from ThreadPoolFactory. The
 * "schedule" pool is also exposed as a ScheduledExecutorService bean, and the "multiTenant" pool
 * is only registered under its name for injection elsewhere. Exceptions thrown by void @Async
 * methods go to Spring's SimpleAsyncUncaughtExceptionHandler, which logs them.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import com.calnelor.general.executor.thread.MyThreadPoolExecutor;
import com.calnelor.general.executor.thread.factory.ThreadPoolFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.aop.interceptor.SimpleAsyncUncaughtExceptionHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;

@EnableAsync
@Configuration
public class AsyncThreadPoolConfiguration implements AsyncConfigurer {

	private static final Logger log = LoggerFactory.getLogger(AsyncThreadPoolConfiguration.class);

	/**
	 * These are beans defined below in this same class, injected back so that getAsyncExecutor and
	 * threadPoolTaskScheduler can reach them.
	 */
	@Autowired
	@Qualifier("globalThreadPoolExecutor")
	private MyThreadPoolExecutor globalThreadPoolExecutor;

	@Autowired
	@Qualifier("scheduleThreadPoolExecutor")
	private MyThreadPoolExecutor scheduleThreadPoolExecutor;

	@Bean
	@DependsOn("scheduleThreadPoolExecutor")
	public ScheduledExecutorService threadPoolTaskScheduler() {
		return (ScheduledExecutorService) scheduleThreadPoolExecutor.concreteExecutor();
	}

	//默认异步线程

	@Bean(name = "globalThreadPoolExecutor")
	public MyThreadPoolExecutor globalThreadPoolExecutor() {
		return ThreadPoolFactory.createThreadPoolTaskExecutor("global");
	}

	@Bean(name = "multiTenantThreadPoolExecutor")
	public MyThreadPoolExecutor multiTenantThreadPoolExecutor() {
		return ThreadPoolFactory.createThreadPoolTaskExecutor("multiTenant");
	}

	//定时线程
	@Bean(name = "scheduleThreadPoolExecutor")
	public MyThreadPoolExecutor scheduleThreadPoolExecutor() {
		return ThreadPoolFactory.createScheduledThreadPoolExecutor("schedule");
	}

	@Override
	public Executor getAsyncExecutor() {
		return globalThreadPoolExecutor.executor();
	}

	@Override
	public AsyncUncaughtExceptionHandler getAsyncUncaughtExceptionHandler() {
		return new SimpleAsyncUncaughtExceptionHandler();
	}
}
