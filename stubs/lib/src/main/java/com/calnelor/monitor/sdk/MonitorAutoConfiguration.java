package com.calnelor.monitor.sdk;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the monitoring SDK's starter: its facade.
 */
@AutoConfiguration
public class MonitorAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public MonitorFacade monitorFacade() {
        return new MonitorFacade();
    }
}
