/*
 * Stamps every outgoing Feign request with an app token header and a fixed caller header. apply
 * asks getTokenWithCache for the token. That method reads one Redis key first and, on a miss, logs
 * in through AccessClient with the client id and secret, then caches the returned token for four
 * hours. A failed or rejected login is logged and yields an empty token that is not cached, so the
 * next request tries the login again.
 */
package com.calnelor.purchaser.invoice.open.feign;

import com.calnelor.general.cache.RedisService;
import com.calnelor.general.utils.NullableUtil;
import com.calnelor.purchaser.invoice.open.adapter.client.AccessClient;
import com.calnelor.purchaser.invoice.open.domain.LoginRequest;
import com.calnelor.purchaser.invoice.open.domain.LoginResponse;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessTokenInterceptor implements RequestInterceptor {
    private static final Logger log = LoggerFactory.getLogger(AccessTokenInterceptor.class);
    private final RedisService redisService;
    /**
     * One fixed key, so interceptors built with different client ids read and write the same
     * cached token.
     */
    private static final String ACCESS_TOKEN_KEY = "purchaserInvoiceOpenServiceAccessTokenKey";

    private final AccessClient accessClient;
    private final String clientId;
    private final String secret;
    // 用户中心url
    private final String userCenterUrl;

    public AccessTokenInterceptor(final AccessClient accessClient, final String clientId, final String secret,
            final RedisService redisService, final String userCenterUrl) {
        this.accessClient = accessClient;
        this.clientId = clientId;
        this.secret = secret;
        this.redisService = redisService;
        this.userCenterUrl = userCenterUrl;
    }

    @Override
    public void apply(RequestTemplate template) {
        template.header("x-app-token", getTokenWithCache());
        template.header("caller", "purchaser-invoice-openapi-service");
    }

    private String getTokenWithCache() {
        // A missing cache entry becomes an empty string, which the isNotEmpty check below treats
        // as a miss.
        String token = NullableUtil.toStringValue(redisService.get(ACCESS_TOKEN_KEY), "");
        if (StringUtils.isNotEmpty(token)) {
            log.info("缓存中获取中台网关token");
            return token;
        }
        try {
            final LoginResponse loginResponse = accessClient.login(new LoginRequest(clientId, secret));
            // Only a response code of 1 counts as success; any other code leaves token empty and
            // skips caching.
            if (1 == loginResponse.getCode()) {
                token = loginResponse.getData();
                // 4 * 60 * 60 = 14400 seconds, so the cached token expires four hours after login.
                redisService.set(ACCESS_TOKEN_KEY, token, 4 * 60 * 60, TimeUnit.SECONDS);
            }
            log.info("非缓存中获取中台网关token");
        } catch (Exception e) {
            log.error("获取中台网关token异常clientId:{},userCenterUrl:{},异常原因:{}", clientId, userCenterUrl, e);
        }
        return token;
    }

}
