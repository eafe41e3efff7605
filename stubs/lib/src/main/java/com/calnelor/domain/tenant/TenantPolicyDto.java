package com.calnelor.domain.tenant;

/**
 * Stand-in for the tenant service's tenant policy (only passed through here).
 */
public class TenantPolicyDto {
}
