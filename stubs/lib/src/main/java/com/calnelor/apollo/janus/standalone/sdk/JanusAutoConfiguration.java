package com.calnelor.apollo.janus.standalone.sdk;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the Janus SDK's starter: the in-process {@link JanusMessageBus} and, in a web
 * program, its outside door {@link JanusInboundController}.
 */
@AutoConfiguration
public class JanusAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public JanusMessageBus janusMessageBus() {
        return new JanusMessageBus();
    }

    @Bean
    @ConditionalOnWebApplication
    public JanusInboundController janusInboundController(JanusMessageBus janusMessageBus) {
        return new JanusInboundController(janusMessageBus);
    }
}
