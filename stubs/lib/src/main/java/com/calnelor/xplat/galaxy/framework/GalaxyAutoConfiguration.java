/*
 * Registers an empty ContextService unless the program defines one.
 */
package com.calnelor.xplat.galaxy.framework;

import com.calnelor.xplat.galaxy.framework.context.ContextService;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the galaxy framework's starter: its context service.
 */
@AutoConfiguration
public class GalaxyAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public ContextService galaxyContextService() {
        return new ContextService();
    }
}
