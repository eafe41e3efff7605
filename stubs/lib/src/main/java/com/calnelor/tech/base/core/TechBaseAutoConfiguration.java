package com.calnelor.tech.base.core;

import com.calnelor.tech.base.core.context.impl.DefaultContextServiceImpl;
import com.calnelor.tech.base.core.dispatcher.QueryDispatcher;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the base library's starter: the per-thread context service and the command
 * dispatcher.
 */
@AutoConfiguration
public class TechBaseAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public DefaultContextServiceImpl defaultContextService() {
        return new DefaultContextServiceImpl();
    }

    @Bean
    @ConditionalOnMissingBean
    public static QueryDispatcher queryDispatcher() {
        return new QueryDispatcher();
    }
}
