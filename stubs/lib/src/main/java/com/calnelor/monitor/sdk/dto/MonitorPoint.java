package com.calnelor.monitor.sdk.dto;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Data;

/**
 * Stand-in for the monitoring SDK's monitor point.
 */
@Data
@Builder
public class MonitorPoint {

    private String eventType;
    private String tenantId;
    private boolean success;
    private Map<String, List<String>> indexData;
    private Map<String, String> traceData;
    /**
     * The business time as the caller gives it.
     */
    private Object businessTime;
    private String chainMainName;
    private String chainSubName;
}
