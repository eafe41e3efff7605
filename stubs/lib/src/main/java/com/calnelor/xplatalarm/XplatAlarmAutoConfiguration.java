/*
 * Registers the alarm service, which only logs, unless the program defines one.
 */
package com.calnelor.xplatalarm;

import com.calnelor.xplatalarm.service.XplatExceptionAlarmService;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the alarm library's starter: its exception alarm service.
 */
@AutoConfiguration
public class XplatAlarmAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public XplatExceptionAlarmService xplatExceptionAlarmService() {
        return new XplatExceptionAlarmService();
    }
}
