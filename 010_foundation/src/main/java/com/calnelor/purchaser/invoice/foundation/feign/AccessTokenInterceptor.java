/*
 * Feign request interceptor that adds an x-app-token header to each outgoing request. The token is
 * read from Redis under a fixed prefix joined to tokenAttribution. On a miss, it logs in through
 * AccessClient with the client id and secret, and caches the new token for four hours. A failed or
 * rejected login is only logged, so the header then gets the empty value left over from the cache
 * lookup.
 */
package com.calnelor.purchaser.invoice.foundation.feign;

import com.calnelor.general.cache.RedisService;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.client.AccessClient;
import com.calnelor.purchaser.invoice.foundation.domain.LoginRequest;
import com.calnelor.purchaser.invoice.foundation.domain.LoginResponse;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取Token拦截器
 *
 */
public class AccessTokenInterceptor implements RequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(AccessTokenInterceptor.class);
    private RedisService redisService;
    /**
     * tokenAttribution is appended with no separator, so each attribution has its own cached
     * token.
     */
    private static final String ACCESS_TOKEN_KEY = "purchaserInvoiceServiceAccessTokenKey";
    private final AccessClient accessClient;
    private final String clientId;
    private final String secret;
    private final String gatewayUrl;
    private final String userCenterUrl;
    private String tokenAttribution;
    public AccessTokenInterceptor(AccessClient accessClient, String clientId, String secret, RedisService redisService,
                                  String gatewayUrl, String userCenterUrl,String tokenAttribution) {
        this.accessClient = accessClient;
        this.clientId = clientId;
        this.secret = secret;
        this.redisService = redisService;
        this.gatewayUrl = gatewayUrl;
        this.userCenterUrl = userCenterUrl;
        this.tokenAttribution = tokenAttribution;
    }

    @Override
    public void apply(RequestTemplate template) {
            // Runs on every request, so each call does a Redis lookup, and a cache miss triggers a
            // login.
            template.header("x-app-token", this.getTokenWithCache(tokenAttribution));
    }

    /**
     * 通过开放平台的验权接口，获取x-app-token
     */
    private String getTokenWithCache(String tokenAttribution) {
        // 尝试从缓存获取token
        String token = GeneralUtil.toStringValue(redisService.get(ACCESS_TOKEN_KEY+tokenAttribution), "");
        // 缓存获取到token，返回
        if (StringUtils.isNotEmpty(token)) {
            log.info("缓存中获取中台网关token");
            return token;
        }

        // 未取到token，获取新token
        try{
            final LoginResponse loginResponse = accessClient.login(new LoginRequest(clientId, secret));
            // 登录成功时取出token
            if (1 == loginResponse.getCode()) {
                // Only code 1 counts as success. Any other code leaves the token empty and caches
                // nothing, so the next request tries to log in again. The cache TTL is 4*60*60 =
                // 14400 seconds.
                token = loginResponse.getData();
                // 放入缓存
                this.redisService.set(ACCESS_TOKEN_KEY+tokenAttribution, token, 4 * 60 * 60, TimeUnit.SECONDS);
            }
            log.info("非缓存中获取中台网关token");
        }catch (Exception e){
            // Exceptions are swallowed here, so the request still goes out with an empty token
            // header.
            log.error("获取中台网关token异常clientId:{},userCenterUrl:{},异常原因:",clientId,userCenterUrl,e);
        }
        return token;
    }
}
