package com.calnelor.purchaser.invoice.open.testsupport;

import com.calnelor.tenant.security.core.utils.CompressionUtils;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Base of the open service's job tests: the whole open service as it starts (one Spring context
 * shared by every subclass, so keep subclasses free of their own properties and mock beans),
 * driven through MockMvc. The gateway / middle platform ({@code openapi.setting.middleUrl}: the
 * main service's manage API, the order, matching, auth and user-centre services, the token login)
 * is one local server: each test sets its replies with {@link #gateway(String, String)} (the
 * token login is always answered), and reads what was sent with {@link #sent(String)}.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class OpenServiceTest {

    public static final String INVOICE = "/purchase/T8801/invoice/v1";
    public static final String BIZ_ORDER = "/purchase/T8801/bizorder/v1";
    public static final String GLOBAL = "/purchase/global/invoice/v1";
    /** The main service's manage API as the gateway routes it. */
    public static final String MANAGE = "/api/purchaser-invoice-manage-saas/v1";

    protected static final MockWebServer GATEWAY = new MockWebServer();

    private static final Map<String, String> REPLIES = new ConcurrentHashMap<>();
    private static final List<RecordedRequest> SENT = new CopyOnWriteArrayList<>();

    static {
        GATEWAY.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().replaceAll("\\?.*", "");
                if ("/api/client/login".equals(path)) {
                    return json("{\"code\":1,\"message\":\"成功\",\"data\":\"test-token\"}");
                }
                SENT.add(request);
                String reply = REPLIES.get(request.getMethod() + " " + path);
                return reply == null ? new MockResponse().setResponseCode(404) : json(reply);
            }
        });
        try {
            GATEWAY.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected MockMvc mvc;

    @DynamicPropertySource
    static void gatewayUrl(DynamicPropertyRegistry registry) {
        registry.add("openapi.setting.middleUrl", () -> GATEWAY.url("").toString().replaceAll("/$", ""));
    }

    @BeforeEach
    void resetGateway() {
        REPLIES.clear();
        SENT.clear();
    }

    /** Sets the gateway's JSON reply to a method and path, e.g. {@code "POST " + MANAGE + "/invoice/queryInvoice"}. */
    protected static void gateway(String methodAndPath, String json) {
        REPLIES.put(methodAndPath, json);
    }

    /** The JSON body of the last request sent to the path (method included, query left out). */
    protected static DocumentContext sent(String methodAndPath) {
        RecordedRequest request = lastSent(methodAndPath).orElseThrow(() -> new AssertionError("nothing sent to " + methodAndPath));
        return JsonPath.parse(request.getBody().clone().readString(StandardCharsets.UTF_8));
    }

    /** The full path (query included) of the last request sent with this method and path. */
    protected static Optional<String> sentPath(String methodAndPath) {
        return lastSent(methodAndPath).map(RecordedRequest::getPath);
    }

    private static Optional<RecordedRequest> lastSent(String methodAndPath) {
        return SENT.stream().filter(r -> methodAndPath.equals(r.getMethod() + " " + r.getPath().replaceAll("\\?.*", "")))
                .reduce((a, b) -> b);
    }

    protected static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** A request of user 1 of tenant 8801 (T8801) with a JSON body. */
    protected static MockHttpServletRequestBuilder asUser(MockHttpServletRequestBuilder request, String json) {
        return asUser(request).contentType(MediaType.APPLICATION_JSON).content(json);
    }

    protected static MockHttpServletRequestBuilder asUser(MockHttpServletRequestBuilder request) {
        return request.header("userinfo", CompressionUtils.encode(
                "{\"id\":1,\"userName\":\"测试用户\",\"loginId\":\"u1\",\"tenantId\":8801,\"tenantCode\":\"T8801\"}"));
    }
}
