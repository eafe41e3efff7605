package com.calnelor.monitor.sdk;

import com.calnelor.monitor.sdk.dto.MonitorPoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the monitoring SDK's facade: no monitoring service runs here, so points are logged.
 */
public class MonitorFacade {

    private static final Logger log = LoggerFactory.getLogger(MonitorFacade.class);

    public void monitor(MonitorPoint point) {
        log.info("monitor point: {}", point);
    }
}
