/*
 * Drives the token interceptor with a mocked login client and a real RedisService. The tests read
 * the x-app-token header set on each template and count the logins.
 */
package com.calnelor.purchaser.invoice.open.feign;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.calnelor.general.cache.RedisService;
import com.calnelor.purchaser.invoice.open.adapter.client.AccessClient;
import com.calnelor.purchaser.invoice.open.domain.LoginResponse;

import feign.RequestTemplate;

import org.junit.jupiter.api.Test;

/**
 * The gateway token every client sends: logged in for once and kept, a failed login kept for no
 * one (the request goes without a token and the next one logs in again).
 */
class AccessTokenInterceptorTest {

    final AccessClient accessClient = mock(AccessClient.class);
    /**
     * A real instance, so anything the interceptor keeps there is seen by later apply calls in the
     * same test. JUnit builds a new test object per method, so each test starts with its own
     * instance.
     */
    final RedisService redisService = new RedisService();
    final AccessTokenInterceptor interceptor = new AccessTokenInterceptor(accessClient, "client", "secret", redisService, "http://gateway");

    static LoginResponse login(int code, String token) {
        LoginResponse response = new LoginResponse();
        response.setCode(code);
        response.setData(token);
        return response;
    }

    static String token(RequestTemplate template) {
        // Gives empty text when no header was set, which is how the tests detect a request sent
        // without a token.
        return template.headers().getOrDefault("x-app-token", java.util.List.of()).stream().findFirst().orElse("");
    }

    @Test
    void aTokenIsFetchedOnceAndKept() {
        when(accessClient.login(any())).thenReturn(login(1, "T-1"));
        RequestTemplate first = new RequestTemplate();
        RequestTemplate second = new RequestTemplate();

        interceptor.apply(first);
        interceptor.apply(second);

        assertThat(token(first)).isEqualTo("T-1");
        assertThat(token(second)).isEqualTo("T-1");
        assertThat(first.headers().get("caller")).containsExactly("purchaser-invoice-openapi-service");
        // One login for two requests shows that the first token was kept.
        verify(accessClient, times(1)).login(any());
    }

    @Test
    void aRefusedOrFailedLoginIsNotKept() {
        // Three consecutive answers: code 0, then an exception, then code 1 with T-2. Each apply
        // consumes one answer.
        when(accessClient.login(any())).thenReturn(login(0, "refused")).thenThrow(new IllegalStateException("down"))
                .thenReturn(login(1, "T-2"));
        RequestTemplate refused = new RequestTemplate();
        RequestTemplate failed = new RequestTemplate();
        RequestTemplate later = new RequestTemplate();

        interceptor.apply(refused);
        interceptor.apply(failed);
        interceptor.apply(later);

        assertThat(token(refused)).isEmpty();
        assertThat(token(failed)).isEmpty();
        // T-2 on the third request shows that neither the refusal nor the exception left a token
        // behind.
        assertThat(token(later)).isEqualTo("T-2");
    }
}
