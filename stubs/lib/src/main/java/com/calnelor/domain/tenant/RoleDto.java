package com.calnelor.domain.tenant;

import lombok.Data;

/**
 * Stand-in for the tenant service's role.
 */
@Data
public class RoleDto {

    private Long id;
    private Long tenantId;
    private String code;
    private String name;
}
