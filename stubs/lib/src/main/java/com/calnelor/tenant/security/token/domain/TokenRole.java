package com.calnelor.tenant.security.token.domain;

/**
 * Stand-in for the tenant-security library's role as a token carries it.
 */
public interface TokenRole {
}
