package com.calnelor.tenant.security.starter.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;

import org.springframework.context.ApplicationContext;
import org.springframework.web.method.HandlerMethod;

/**
 * Stand-in for the tenant-security starter's user-context setter: reads the request's user JSON
 * into the current thread's UserInfoHolder.
 */
public final class UserInfoHolderUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private UserInfoHolderUtils() {
    }

    /**
     * Sets the user and lets the request through; JSON that is no user object throws.
     */
    public static boolean setUserInfoHolder(ApplicationContext applicationContext, String userinfo,
                                            String deCompressedUserInfo, HandlerMethod method) throws Exception {
        UserInfoHolder.put(MAPPER.readValue(deCompressedUserInfo, AuthorizedUser.class));
        return true;
    }
}
