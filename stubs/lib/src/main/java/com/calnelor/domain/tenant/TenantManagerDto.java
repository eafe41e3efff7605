package com.calnelor.domain.tenant;

import lombok.Data;

/**
 * Stand-in for the tenant service's tenant manager: the user who administers a tenant.
 */
@Data
public class TenantManagerDto {

    private Long tenantId;
    private Long userId;
    private Long accountId;
    private String name;
    private String account;
    private String emailAccount;
    private String phoneAccount;
}
