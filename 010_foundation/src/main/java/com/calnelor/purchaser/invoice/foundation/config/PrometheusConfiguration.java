/*
 * Wires metrics into Spring: a Prometheus Summary labelled by method and stored in the collector
 * registry behind the Micrometer PrometheusMeterRegistry, plus a TimedAspect that reports methods
 * annotated @Timed to the MeterRegistry.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import io.micrometer.core.aop.TimedAspect;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.prometheus.PrometheusMeterRegistry;
import io.prometheus.client.Summary;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PrometheusConfiguration {

  @Bean("ultramanSummary")
  public Summary oqsSummary(final PrometheusMeterRegistry prometheusMeterRegistry) {
    // Each observation must give exactly one value for the method label.
    return Summary.build().name("ultraman_summary").labelNames("method").help("Ultraman Summary.")
        .register(prometheusMeterRegistry.getPrometheusRegistry());
  }

  @Bean
  public TimedAspect timedAspect(final MeterRegistry meterRegistry){
    return new TimedAspect(meterRegistry);
  }

}
