package com.calnelor.tenant.security.token.domain;

import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import java.util.Set;

/**
 * Stand-in for the tenant-security library's token user: the signed-in user as a token carries
 * it.
 */
public interface ITokenUser<R extends TokenRole> extends IAuthorizedUser {

    Set<Long> getTenantIds();

    Long getAccountId();

    String getUsername();

    String getMobile();

    String getEmail();

    String getUserCode();

    Set<R> getRoles();

    Set<String> getResourceCodes();

    String getModules();

    String token();

    String getLoginName();

    String getClientId();
}
