/*
 * Tests that UserContextInterceptor.preHandle fills UserInfoHolder and ClientInfoHolder from the
 * request headers. With token decoding on, it reads an HS256 token in x-app-token, signed here
 * with the same secret the environment supplies. The token's compressed userinfo claim wins over
 * the userinfo header. A token of type appid sets only the client id. With decoding off, a
 * userinfo header that cannot be decoded makes preHandle return false. Each test builds its own
 * interceptor, and the holders are cleared after each one.
 */
package com.calnelor.tenant.security.server.interceptor;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.tenant.security.core.context.ClientInfoHolder;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.utils.CompressionUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.method.HandlerMethod;

class UserContextInterceptorTest {

    static final String SECRET = "test-secret";
    static final String USER = "{\"id\":9,\"tenantId\":1002,\"tenantCode\":\"T1002\"}";

    final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/api/purchaser-invoice-saas/v1/x");

    /**
     * The holders are reached through static calls, so a user or client left by one test would
     * leak into the next; for example, user 9 would break the available() checks.
     */
    @AfterEach
    void clear() {
        UserInfoHolder.clearContext();
        ClientInfoHolder.clear();
    }

    /**
     * The environment carries the decode switch and SECRET, the same key jwt() signs with, so the
     * tests' tokens match the configured secret.
     */
    static UserContextInterceptor interceptor(boolean tokenDecode) {
        GenericApplicationContext context = new GenericApplicationContext();
        context.setEnvironment(new MockEnvironment()
                .withProperty("xforce.tenant.security.starter.token.decode.enable", String.valueOf(tokenDecode))
                .withProperty("xforce.tenant.security.jwt.secret", SECRET));
        return new UserContextInterceptor(context);
    }

    /**
     * Any HandlerMethod will do as the handler argument; this one wraps Object.toString, and no
     * controller is involved.
     */
    static HandlerMethod handler() throws NoSuchMethodException {
        return new HandlerMethod(new Object(), Object.class.getMethod("toString"));
    }

    /**
     * Builds a compact token by hand: the base64url (unpadded) header and claims are joined by a
     * dot, then the HMAC-SHA256 of that text under SECRET's UTF-8 bytes is appended.
     */
    static String jwt(String claims) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The signed text holds only base64url characters and dots, so US_ASCII encodes it byte
        // for byte.
        return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    void withTokenDecodeTheUserComesFromTheJwtNotTheHeader() throws Exception {
        // The header names user 1 of T1001 while the token names user 9 of T1002. The assertions
        // expect 9 and T1002, so the token's claim is the one used.
        request.addHeader("userinfo", CompressionUtils.encode("{\"id\":1,\"tenantCode\":\"T1001\"}"));
        request.addHeader("x-app-token", jwt("{\"type\":\"user\",\"userinfo\":\"" + CompressionUtils.encode(USER) + "\"}"));

        assertThat(interceptor(true).preHandle(request, new MockHttpServletResponse(), handler())).isTrue();

        assertThat(UserInfoHolder.get().getId()).isEqualTo(9L);
        assertThat(UserInfoHolder.get().getTenantCode()).isEqualTo("T1002");
    }

    @Test
    void anApplicationTokenSetsTheClientAndNoUser() throws Exception {
        // An appid token carries userid app-42; it should land in ClientInfoHolder with no user
        // set.
        request.addHeader("x-app-token", jwt("{\"type\":\"appid\",\"userid\":\"app-42\"}"));

        assertThat(interceptor(true).preHandle(request, new MockHttpServletResponse(), handler())).isTrue();

        assertThat(ClientInfoHolder.get()).isEqualTo("app-42");
        assertThat(UserInfoHolder.available()).isFalse();
    }

    @Test
    void anUnreadableUserInfoHeaderStopsTheRequest() throws Exception {
        // Decoding is off here, so the header itself is read; text that CompressionUtils cannot
        // decode stops the request and stores no user.
        request.addHeader("userinfo", "not-compressed");

        assertThat(interceptor(false).preHandle(request, new MockHttpServletResponse(), handler())).isFalse();
        assertThat(UserInfoHolder.available()).isFalse();
    }
}
