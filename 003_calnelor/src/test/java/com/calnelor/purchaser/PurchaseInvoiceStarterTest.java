/*
 * Runs four start-up checks on the main service test setup. A tenant client call made while
 * serving a request carries the caller's userinfo. A tenant on the gray list has its call sent to
 * the gray route. The Feign gray-release interceptor in double mode sends no copy when its route
 * is not in the URL. The rate-limiter Application bean carries its name and channel permits. The
 * HTTP tests first give the outside server a dispatcher, then drive a request and read what that
 * server recorded.
 */
package com.calnelor.purchaser;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.purchaser.bizratelimiter.model.Application;
import com.calnelor.purchaser.grayrelease.plugin.GrayReleaseConfig;
import com.calnelor.purchaser.grayrelease.plugin.feign.FeignConfig;
import com.calnelor.purchaser.grayrelease.plugin.feign.GrayReleaseFeignInterceptor;
import com.calnelor.purchaser.invoice.testsupport.MainServiceTest;
import com.calnelor.tenant.security.core.utils.CompressionUtils;

import feign.Request;
import feign.RequestTemplate;
import feign.Target;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The main service as it starts: the user from the user-info header carried by the tenant clients
 * (against the local server standing in for the tenant service), gray-release routing and the
 * rate limiter.
 */
class PurchaseInvoiceStarterTest extends MainServiceTest {

    /**
     * The rate-limiter application bean; only the last test reads it.
     */
    @Autowired
    Application bizRateLimiterApplication;

    /**
     * Replies with the same JSON body to every request, whatever its path or method, so tests that
     * need one canned answer and only inspect the outgoing request can use it.
     */
    static Dispatcher answering(String body) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return json(body);
            }
        };
    }

    @Test
    void companyClientCallsTheTenantServiceAsTheUser() throws Exception {
        // The probe response's companyName and taxNum must come from this body, so the jsonPath
        // checks below prove the reply went through the tenant client.
        outside(answering("{\"code\":\"1\",\"result\":{\"companyId\":12,\"tenantId\":1001,\"companyName\":\"二号公司\",\"taxNum\":\"9131\"}}"));

        mvc.perform(get("/probe/companies/12").header("userinfo", userinfo(7, 1001, "T1001")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.companyName").value("二号公司"))
                .andExpect(jsonPath("$.taxNum").value("9131"));

        // Waits up to 5 seconds for the outgoing call. If none arrived it returns null and the
        // next line fails.
        RecordedRequest request = OUTSIDE.takeRequest(5, TimeUnit.SECONDS);
        // The path combines tenant id 1001 from the userinfo header with company id 12 from the
        // probe URL.
        assertThat(request.getPath()).isEqualTo("/api/1001/companies/12");
        // The forwarded userinfo header is in encoded form. Decoding it must give back the tenant
        // code T1001 sent with the probe call.
        assertThat(CompressionUtils.decode(request.getHeader("userinfo"))).contains("\"tenantCode\":\"T1001\"");
    }

    @Test
    void grayReleaseRoutesAListedTenant() throws Exception {
        outside(answering("{\"code\":\"1\"}"));

        // Tenant 1003 with code TGRAY is expected to be routed, so the /api prefix becomes
        // /api-gray.
        mvc.perform(get("/probe/companies/21").header("userinfo", userinfo(8, 1003, "TGRAY"))).andExpect(status().isOk());

        // an unlisted tenant keeps the plain route: companyClientCallsTheTenantServiceAsTheUser
        assertThat(OUTSIDE.takeRequest(5, TimeUnit.SECONDS).getPath()).isEqualTo("/api-gray/1003/companies/21");
    }

    @Test
    void doubleModeSendsNoCopyFromARouteNotInTheUrl() throws Exception {
        outside(answering("{\"code\":\"1\"}"));
        // The only route maps /other to /other-gray, and neither occurs in the request URI
        // /api/1001/orders.
        FeignConfig.RouteConfig other = new FeignConfig.RouteConfig();
        other.setSourceRoutePath("/other");
        other.setTargetRoutePath("/other-gray");
        GrayReleaseConfig config = new GrayReleaseConfig();
        config.getFeign().setEnabled(true);
        config.getFeign().setRouteConfigList(List.of(other));
        // Double mode is on for /orders, which does occur in the URI, so the route is the only
        // condition left unmet.
        config.getFeign().getDoubleMode().setEnabled(true);
        config.getFeign().getDoubleMode().setApiList(List.of("/orders"));
        RequestTemplate template = new RequestTemplate().method(Request.HttpMethod.POST).uri("/api/1001/orders").body("{}");
        // The target is the outside server's base URL with its trailing slash stripped, so any
        // copy the interceptor sent would land on that server and be recorded.
        template.feignTarget(new Target.HardCodedTarget<>(Object.class, OUTSIDE.url("").toString().replaceAll("/$", "")));

        new GrayReleaseFeignInterceptor(config, "/other").apply(template);

        // Null after a one-second wait means the server received nothing.
        assertThat(OUTSIDE.takeRequest(1, TimeUnit.SECONDS)).isNull();
    }

    @Test
    void rateLimiterApplicationIsBuiltFromItsApolloNamespace() {
        // Map.of equality requires exactly one channel, invoice-verify, with 5 permits.
        assertThat(bizRateLimiterApplication.getName()).isEqualTo("purchaser-invoice-saas");
        assertThat(bizRateLimiterApplication.getChannelPermits()).isEqualTo(Map.of("invoice-verify", 5));
    }
}
