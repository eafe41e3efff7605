package com.calnelor.tenant.security.client.feign.interceptor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.utils.CompressionUtils;
import com.calnelor.tenant.security.token.domain.UserType;

import feign.RequestInterceptor;
import feign.RequestTemplate;

/**
 * Stand-in for the tenant-security client's user interceptor: outgoing Feign calls carry the
 * current user in the compressed user-info header the called service reads.
 */
public class UserContextFeignInterceptor implements RequestInterceptor {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public void apply(RequestTemplate template) {
        if (!UserInfoHolder.available()) {
            return;
        }
        try {
            template.header(UserType.USER.userinfoKey(),
                    CompressionUtils.encode(MAPPER.writeValueAsString(UserInfoHolder.get())));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("user context cannot be written", e);
        }
    }
}
