package com.calnelor.tenant.security.core.domain;

import lombok.Data;

/**
 * Stand-in for the tenant-security library's user context value, read from the request's
 * compressed user-info JSON.
 */
@Data
public class AuthorizedUser implements IAuthorizedUser {

    private Long id;

    private String userName;

    private String loginId;

    private Long tenantId;

    private String tenantCode;

    private String tenantName;
}
