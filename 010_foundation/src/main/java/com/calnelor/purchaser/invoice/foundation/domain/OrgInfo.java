/*
 * Holds tenant code, tenant ID and organisation ID with Lombok accessors.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

@Data
public class OrgInfo {
    private String tenantCode;
    private Long tenantId;
    private Long orgId;
}
