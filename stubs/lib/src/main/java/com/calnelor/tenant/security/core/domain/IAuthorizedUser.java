package com.calnelor.tenant.security.core.domain;

/**
 * Stand-in for the tenant-security library's signed-in user, as the request's user context holds
 * it.
 */
public interface IAuthorizedUser extends IOperator {

    Long getId();

    String getUserName();

    /**
     * The same user name, under the spelling some callers use.
     */
    default String getUsername() {
        return getUserName();
    }

    String getLoginId();

    Long getTenantId();

    String getTenantCode();

    String getTenantName();
}
