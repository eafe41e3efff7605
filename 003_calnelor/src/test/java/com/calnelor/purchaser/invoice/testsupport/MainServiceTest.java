package com.calnelor.purchaser.invoice.testsupport;

import com.calnelor.tenant.security.core.utils.CompressionUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Base of the main service's job tests: the whole program as it starts (one Spring context shared
 * by every subclass, so keep subclasses free of their own properties and mock beans), driven
 * through MockMvc. The outside services (middle platform, gateway, tax services, old invoice
 * system, tenant service, Janus gateway) are one local server whose replies each test sets with
 * {@link #outside(Dispatcher)}; RabbitMQ is replaced by a mock {@link RabbitTemplate} and its
 * listeners do not start. Tenant TGRAY's Feign calls take the gray-release route, and the rate
 * limiter is built from its Apollo namespace (test resources' apollo-cache). One context only: the
 * xxl-job executor keeps its handlers in a static registry that a second context would clash with.
 */
@SpringBootTest(properties = {
        "xforce.gray-release-plugin.feign.enabled=true",
        "xforce.gray-release-plugin.feign.route-config-list[0].source-route-path=/api",
        "xforce.gray-release-plugin.feign.route-config-list[0].target-route-path=/api-gray",
        "xforce.gray-release-plugin.feign.route-config-list[0].tenant-code-list=TGRAY",
        "biz-rate-limiter.enabled=true",
        "biz-rate-limiter.namespace=biz-rate-limiter",
        "spring.rabbitmq.listener.simple.auto-startup=false",
        "spring.rabbitmq.listener.direct.auto-startup=false",
        "xxl.job.executor.port=0"})
@AutoConfigureMockMvc
public abstract class MainServiceTest {

    public static final String API = "/api/purchaser-invoice-saas/v1";

    protected static final MockWebServer OUTSIDE = new MockWebServer();

    private static final Dispatcher NOT_FOUND = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            return new MockResponse().setResponseCode(404);
        }
    };

    static {
        try {
            OUTSIDE.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected MockMvc mvc;

    @MockBean
    protected RabbitTemplate rabbitTemplate;

    @DynamicPropertySource
    static void outsideServices(DynamicPropertyRegistry registry) {
        String url = OUTSIDE.url("").toString().replaceAll("/$", "");
        registry.add("openapi.setting.middleUrl", () -> url);
        registry.add("openapi.setting.gatewayUrl", () -> url);
        registry.add("pim.url", () -> url);
        registry.add("xforce.tenant.service.tenant_service_tenant", () -> url);
        registry.add("xforce.janus.janusGateWayUrl", () -> url + "/janus/gateway");
    }

    @BeforeEach
    void resetOutside() throws InterruptedException {
        OUTSIDE.setDispatcher(NOT_FOUND);
        while (OUTSIDE.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS) != null) {
            // drop requests recorded by an earlier test
        }
    }

    /** Sets how the outside services answer for the current test. */
    protected static void outside(Dispatcher dispatcher) {
        OUTSIDE.setDispatcher(dispatcher);
    }

    /** A JSON reply of the outside services. */
    protected static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Waits up to ten seconds for the condition, which work on another thread makes true. */
    protected static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.get(); i++) {
            Thread.sleep(50);
        }
    }

    /** Message headers from alternating names and values. */
    protected static Map<String, String> headers(String... namesAndValues) {
        Map<String, String> headers = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            headers.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return headers;
    }

    /** A Rabbit message with this body and no headers. */
    protected static Message message(String body) {
        return new Message(body.getBytes(StandardCharsets.UTF_8), new MessageProperties());
    }

    /** The user-info header value the user context interceptor reads, for a user of a tenant. */
    protected static String userinfo(long userId, long tenantId, String tenantCode) {
        return CompressionUtils.encode(String.format(
                "{\"id\":%d,\"userName\":\"测试用户\",\"loginId\":\"u%d\",\"tenantId\":%d,\"tenantCode\":\"%s\"}",
                userId, userId, tenantId, tenantCode));
    }
}
