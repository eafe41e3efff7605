package com.calnelor.purchaser;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.purchaser.bizratelimiter.model.Application;
import com.calnelor.tenant.security.core.utils.CompressionUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The main service as it starts: the user-info header, the tenant clients (against a local
 * server standing in for the tenant service), gray-release routing and the rate limiter.
 */
@SpringBootTest(properties = {
        "xforce.gray-release-plugin.feign.enabled=true",
        "xforce.gray-release-plugin.feign.route-config-list[0].source-route-path=/api",
        "xforce.gray-release-plugin.feign.route-config-list[0].target-route-path=/api-gray",
        "xforce.gray-release-plugin.feign.route-config-list[0].tenant-code-list=T1002",
        "biz-rate-limiter.enabled=true",
        "biz-rate-limiter.namespace=biz-rate-limiter",
        "spring.rabbitmq.listener.simple.auto-startup=false",
        "spring.rabbitmq.listener.direct.auto-startup=false"})
@AutoConfigureMockMvc
class PurchaseInvoiceStarterTest {

    static final MockWebServer TENANT_SERVICE = new MockWebServer();

    @Autowired
    MockMvc mvc;

    @Autowired
    Application bizRateLimiterApplication;

    @DynamicPropertySource
    static void tenantService(DynamicPropertyRegistry registry) {
        registry.add("xforce.tenant.service.tenant_service_tenant", () -> TENANT_SERVICE.url("/").toString().replaceAll("/$", ""));
    }

    @AfterAll
    static void stop() throws IOException {
        TENANT_SERVICE.shutdown();
    }

    static String userinfo(long id, long tenantId, String tenantCode) {
        return CompressionUtils.encode(String.format(
                "{\"id\":%d,\"userName\":\"王五\",\"tenantId\":%d,\"tenantCode\":\"%s\"}", id, tenantId, tenantCode));
    }

    @Test
    void userInfoHeaderSetsTheRequestUser() throws Exception {
        mvc.perform(get("/probe/user").header("userinfo", userinfo(7, 1001, "T1001")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(7))
                .andExpect(jsonPath("$.tenantCode").value("T1001"));
    }

    @Test
    void companyClientCallsTheTenantServiceAsTheUser() throws Exception {
        TENANT_SERVICE.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":\"1\",\"result\":{\"companyId\":12,\"tenantId\":1001,\"companyName\":\"二号公司\",\"taxNum\":\"9131\"}}"));

        mvc.perform(get("/probe/companies/12").header("userinfo", userinfo(7, 1001, "T1001")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.companyName").value("二号公司"))
                .andExpect(jsonPath("$.taxNum").value("9131"));

        RecordedRequest request = TENANT_SERVICE.takeRequest();
        assertThat(request.getPath()).isEqualTo("/api/1001/companies/12");
        assertThat(CompressionUtils.decode(request.getHeader("userinfo"))).contains("\"tenantCode\":\"T1001\"");
    }

    @Test
    void grayReleaseRoutesListedTenantsOnly() throws Exception {
        for (int i = 0; i < 2; i++) {
            TENANT_SERVICE.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":\"1\"}"));
        }

        mvc.perform(get("/probe/companies/21").header("userinfo", userinfo(8, 1002, "T1002"))).andExpect(status().isOk());
        mvc.perform(get("/probe/companies/11").header("userinfo", userinfo(7, 1001, "T1001"))).andExpect(status().isOk());

        assertThat(TENANT_SERVICE.takeRequest().getPath()).isEqualTo("/api-gray/1002/companies/21");
        assertThat(TENANT_SERVICE.takeRequest().getPath()).isEqualTo("/api/1001/companies/11");
    }

    @Test
    void rateLimiterApplicationIsBuiltFromItsApolloNamespace() {
        assertThat(bizRateLimiterApplication.getName()).isEqualTo("purchaser-invoice-saas");
        assertThat(bizRateLimiterApplication.getChannelPermits()).isEqualTo(Map.of("invoice-verify", 5));
    }
}
