/*
 * Carries a tenant's id, name and code as a Serializable value that Jackson can read from JSON.
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.io.Serializable;

/**
 * 租户
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TenantDTO implements Serializable {
    // 租户ID
    private String tenantId;
    // 租户名称
    private String tenantName;
    // 租户Code
    private String tenantCode;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
