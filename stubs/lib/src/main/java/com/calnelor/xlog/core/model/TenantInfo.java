package com.calnelor.xlog.core.model;

import lombok.Data;

/**
 * Stand-in for the xlog library's tenant of a log entry.
 */
@Data
public class TenantInfo {

    private String tenantId;
    private String tenantCode;
}
