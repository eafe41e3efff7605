package com.calnelor.tenant.security.token.domain.view;

/**
 * Stand-in for the tenant-security library's JSON view of what a token carries; MockView adds
 * what only a mocked (test) token carries.
 */
public interface TokenView {

    interface MockView extends TokenView {
    }
}
