package com.calnelor.tenant.security.core.context;

import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

/**
 * Stand-in for the tenant-security library's user context: the current request's user, kept per
 * thread.
 */
public final class UserInfoHolder {

    private static final ThreadLocal<IAuthorizedUser> CONTEXT = new ThreadLocal<>();

    private UserInfoHolder() {
    }

    public static IAuthorizedUser get() {
        return CONTEXT.get();
    }

    public static void put(IAuthorizedUser user) {
        CONTEXT.set(user);
    }

    public static boolean available() {
        return CONTEXT.get() != null;
    }

    public static void clearContext() {
        CONTEXT.remove();
    }
}
