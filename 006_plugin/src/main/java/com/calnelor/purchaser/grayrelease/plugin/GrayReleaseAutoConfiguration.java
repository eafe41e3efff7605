/*
 * Plugs gray-release routing into Feign and Spring MVC. At startup, one
 * GrayReleaseFeignInterceptor is built for each key of the configured route map, and a single
 * RequestInterceptor bean is exposed that runs all of them on each outgoing Feign request
 * template. In servlet web applications, an MVC interceptor copies the authenticated user's tenant
 * id and code into TenantInfoHolder before the handler runs and clears it after completion. The
 * Feign interceptors read that tenant state, so the MVC side must fill it before a request handler
 * makes any Feign calls.
 */
package com.calnelor.purchaser.grayrelease.plugin;

import com.calnelor.purchaser.grayrelease.plugin.feign.GrayReleaseFeignInterceptor;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import feign.RequestInterceptor;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Registers the gray-release plugin: one GrayReleaseFeignInterceptor per configured route
 * (xforce.gray-release-plugin.feign.route-config-list) on every Feign client, and, per request,
 * the current user's tenant in TenantInfoHolder, which the interceptors route by.
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnClass(RequestInterceptor.class)
@EnableConfigurationProperties(GrayReleaseConfig.class)
public class GrayReleaseAutoConfiguration {

    @Bean
    public RequestInterceptor grayReleaseFeignInterceptor(GrayReleaseConfig config) {
        // The list is built once, when the bean is created, so later changes to the route map do
        // not reach it. A null map gives an empty list, and the returned interceptor then does
        // nothing.
        List<GrayReleaseFeignInterceptor> interceptors = config.getFeign().getRouteConfigList() == null ? List.of()
                : config.getFeign().getRouteConfigList().keySet().stream()
                .map(sourceRoutePath -> new GrayReleaseFeignInterceptor(config, sourceRoutePath))
                .collect(Collectors.toList());
        // Each template passes through the route interceptors in the map's key iteration order.
        return template -> interceptors.forEach(interceptor -> interceptor.apply(template));
    }

    /**
     * Loads only in servlet web applications; elsewhere nothing fills TenantInfoHolder.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
    static class TenantInfoWebConfiguration implements WebMvcConfigurer {

        /**
         * Runs after the user-context interceptor (order 0), so the request's user is known.
         */
        @Override
        public void addInterceptors(InterceptorRegistry registry) {
            registry.addInterceptor(new HandlerInterceptor() {
                @Override
                public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
                    // Requests with no authenticated user leave TenantInfoHolder untouched and
                    // still go through.
                    if (UserInfoHolder.available()) {
                        IAuthorizedUser user = UserInfoHolder.get();
                        TenantInfoHolder.putTenantId(user.getTenantId());
                        TenantInfoHolder.putTenantCode(user.getTenantCode());
                    }
                    // Always returns true, so this interceptor never blocks a request.
                    return true;
                }

                @Override
                public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
                    // Spring calls afterCompletion whenever preHandle returned true, even if the
                    // handler threw, so tenant values put here are not left behind after the
                    // request.
                    TenantInfoHolder.clearContext();
                }
            }).addPathPatterns("/**").order(1);
        }
    }
}
