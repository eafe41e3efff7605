/*
 * Rewrites outgoing Feign request paths for gray release and can mirror write requests to the
 * other route. apply first calls invokeDouble with the routing result, then rewrites the URL when
 * the current tenant from TenantInfoHolder is listed in the rule keyed by this interceptor's
 * sourceRoutePath. Mirrored copies are sent with OkHttp on a TTL-wrapped pool so the tenant
 * context carries over, and their outcomes are only logged.
 */
package com.calnelor.purchaser.grayrelease.plugin.feign;

import com.alibaba.ttl.threadpool.TtlExecutors;
import com.calnelor.purchaser.grayrelease.plugin.GrayReleaseConfig;

import com.calnelor.purchaser.grayrelease.plugin.TenantInfoHolder;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class GrayReleaseFeignInterceptor implements RequestInterceptor {
    private static final Logger log = LoggerFactory.getLogger(GrayReleaseFeignInterceptor.class);

    GrayReleaseConfig config;

    /**
     * Both the key into routeConfigList and the substring a URL must contain before routing is
     * tried.
     */
    String sourceRoutePath;

    Executor executor;

    OkHttpClient client;

    public GrayReleaseFeignInterceptor(final GrayReleaseConfig config, String sourceRoutePath) {
        if (config != null) {
            this.config = config;
        }
        // A null config is replaced by defaults, which leave feign disabled, so apply returns at
        // once.
        if (this.config == null) {
            this.config = new GrayReleaseConfig();
        }
        log.info("init GrayReleaseFeignInterceptor " + sourceRoutePath);
        log.info("GrayReleaseFeignInterceptor config:{}", this.config);
        this.sourceRoutePath = sourceRoutePath;
        // The TTL wrapper copies TransmittableThreadLocal values into each task; with an unbounded
        // LinkedBlockingQueue, extra tasks queue once corePoolSize threads are busy, so the pool
        // stays at corePoolSize.
        executor = TtlExecutors.getTtlExecutor(new ThreadPoolExecutor(
                this.config.getFeign().getDoubleMode().getCorePoolSize(),
                this.config.getFeign().getDoubleMode().getMaximumPoolSize(),
                this.config.getFeign().getDoubleMode().getKeepAliveTime(), TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy()));

        // One client serves all mirrored calls, each limited to 60-second connect, write and read
        // timeouts.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void apply(final RequestTemplate template) {
        if (config == null || !Boolean.TRUE.equals(config.getFeign().getEnabled())) {
            return;
        }

        // 匹配路由
        final String targetRoutePath = matchRoutePath(template.url());

        // 双模式处理
        invokeDouble(targetRoutePath, template);

        // A non-null target means matchRoutePath already found this rule, so routeConfig is
        // non-null here.
        if(targetRoutePath != null){
            final FeignConfig.RouteConfig routeConfig = config.getFeign().getRouteConfigList().get(sourceRoutePath);

            final String sourceRoutePath = routeConfig.getSourceRoutePath();

            // Keeps what follows the first occurrence of the source path: url "/api/order/create",
            // source "/api", target "/gray/api" gives "/order/create", then
            // "/gray/api/order/create"; anything before the source path is dropped.
            final String substring = template.url().substring(template.url().indexOf(sourceRoutePath) + sourceRoutePath.length());

            // 设置变更后的路由路径
            template.uri(targetRoutePath+substring,false);
        }

    }

    /**
     * 双写: 将命中apiList的非GET请求异步发送到另一路由
     * @param targetRoutePathMatched
     * @param template
     */
    public void invokeDouble(final String targetRoutePathMatched, final RequestTemplate template) {

        if (!config.getFeign().getDoubleMode().getEnabled()) {
            return;
        }

        // 过滤 get method
        if(template.method().toLowerCase().equals("get")){
            // Only non-GET methods go on, and the method is lowercased before comparing.
            return;
        }

        final List<String> apiList = config.getFeign().getDoubleMode().getApiList();

        if (CollectionUtils.isEmpty(apiList)) {
            return;
        }

        // Plain substring match: apiList ["/order"] matches "/api/order/create".
        Optional<String> any = apiList.stream().filter(api -> {
            return template.url().contains(api);
        }).findAny();

        if (!any.isPresent()) {
            return;
        }

        // The copy goes to the route the real request will not use. When the tenant matched, apply
        // rewrites the real request only after this call, so the untouched source URL is mirrored;
        // otherwise the source path is swapped for the target here.
        String url = template.url();
        if(targetRoutePathMatched == null){
            final FeignConfig.RouteConfig routeConfig = config.getFeign().getRouteConfigList()
                    .get(sourceRoutePath);

            if(routeConfig == null || !url.contains(routeConfig.getSourceRoutePath())){
                return;
            }

            // String.replace swaps every occurrence, unlike the single cut in apply.
            url = url.replace(routeConfig.getSourceRoutePath(), routeConfig.getTargetRoutePath());
        }

        // The template URL is relative, so the Feign target's base URL is prepended.
        final String finalUrl = template.feignTarget().url()+url;

        final String method = template.method();

        // Method, body and headers are captured on the caller's thread so the async task never
        // reads the template.
        final String body = template.requestBody().asString();

        final Headers.Builder headersBuilder = new Headers.Builder();
        template.headers().forEach((k, v) -> {
            // Only the first value of each header is copied.
            headersBuilder.add(k,v.iterator().next());
        });
        final Headers headers = headersBuilder.build();

        executor.execute(() -> {
            log.info("invokeDouble request url:{}", finalUrl);

            // A present body is always sent as application/json, whatever the original content
            // type.
            final Request request = new Request.Builder()
                    .url(finalUrl)
                    .method(method, body == null ? null : RequestBody.create(body, MediaType.parse("application/json")))
                    .headers(headers)
                    .build();
            try (final Response response = client.newCall(request).execute()) {

                final int statusCode = response.code();
                log.info("invokeDouble url {} response statusCode:{}", finalUrl, statusCode);
                // Only 200 counts as success; any other code, 201 and 204 included, is logged as
                // an error with the response body.
                if (statusCode != 200) {
                    log.error("invokeDouble error message:{}, body: {}", response.message(), response.body().string());
                }
            } catch (final Exception e) {
                // Failures are logged and swallowed, so the real request is unaffected.
                log.error("invokeDouble error ", e);
            }

        });
    }

    /**
     * A null url skips the containment check and goes straight to tenant matching.
     */
    public String matchRoutePath(final String url) {
        /**
         * 如果不包含匹配的路由path, 忽略掉.
         */
        if (url != null && !url.contains(sourceRoutePath)) {
            return null;
        }
        return matchRoutePath();
    }

    public String matchRoutePath() {
        // Returns null, meaning keep the original route, when routing is off or has no rules.
        if (config == null || !Boolean.TRUE.equals(config.getFeign().getEnabled()) || CollectionUtils.isEmpty(config.getFeign().getRouteConfigList())) {
            return null;
        }

        final FeignConfig.RouteConfig routeConfig = config.getFeign().getRouteConfigList().get(sourceRoutePath);

        if(routeConfig == null){
            return null;
        }

        if(StringUtils.isEmpty(routeConfig.getSourceRoutePath())){
            return null;
        }

        // Creates an empty entry on this thread if none exists; matching then needs a tenant code
        // or id.
        final TenantInfoHolder.TenantInfo tenantInfo = TenantInfoHolder.getTenantInfo();
        if(tenantInfo == null || (StringUtils.isEmpty(tenantInfo.getTenantCode()) && tenantInfo.getTenantId() == null)){
            return null;
        }

        String targetRoutePath = null;
        // Either list can match: with tenantIdList {1001}, tenant id 1001 routes to the target
        // whatever its code.
        if( (!CollectionUtils.isEmpty(routeConfig.getTenantIdList()) && routeConfig.getTenantIdList().contains(tenantInfo.getTenantId()))
        || (!CollectionUtils.isEmpty(routeConfig.getTenantCodeList())
                && routeConfig.getTenantCodeList().contains(tenantInfo.getTenantCode())) ){
            targetRoutePath = routeConfig.getTargetRoutePath();
            log.info("matchRoutePath tenantId:{}, tenantCode:{}, sourceRoutePath:{}, targetRoutePath:{}", tenantInfo.getTenantId(), tenantInfo.getTenantCode(), routeConfig.getSourceRoutePath(), targetRoutePath);
        }
        return targetRoutePath;
    }

}
