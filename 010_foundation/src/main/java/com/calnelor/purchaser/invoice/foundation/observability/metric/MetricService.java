/*
 * Stops a Micrometer timer sample and records it under the given name and tags in the global
 * registry. It publishes 50th, 90th and 99th percentiles computed on the client and no histogram
 * buckets.
 */
package com.calnelor.purchaser.invoice.foundation.observability.metric;

import io.micrometer.core.instrument.Metrics;
import io.micrometer.core.instrument.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MetricService {
    private static final Logger log = LoggerFactory.getLogger(MetricService.class);

    public void recordTime(Timer.Sample sample, String metricName, String exceptionClassName, String... tags) {
        // Any failure while building, registering or stopping the timer is logged and swallowed,
        // so a metric error never reaches the caller.
        try {
            sample.stop(Timer.builder(metricName)
                    .tags(tags)
                    .tag("exception", exceptionClassName)
                    .publishPercentileHistogram(false)
                    .publishPercentiles(new double[]{.5, .9, .99})
                    .register(Metrics.globalRegistry));
        } catch (Exception e) {
            log.error("recordTime error,metricName:{}", metricName, e);
        }
    }
}
