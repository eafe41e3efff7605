/*
 * Tests the tenant lookups of TenantServiceImpl against a stub TenantFeignClient registered in a
 * fresh Spring context that is published through ApplicationContextHolder. The stub records every
 * query it receives in calls and answers with whatever reply holds at that moment, so each test
 * sets reply before a lookup and checks calls afterwards. After each test, the user context is
 * cleared and the Spring context is closed.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.api.model.TenantModel;
import com.calnelor.domain.tenant.TenantDto;
import com.calnelor.feign.global.tenant.TenantFeignClient;
import com.calnelor.general.common.ApplicationContextHolder;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;
import com.calnelor.purchaser.invoice.foundation.translator.UserMapperImpl;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.data.domain.PageImpl;

/**
 * Tenant lookup through the tenant service: only code "1" with a tenant counts, a query without
 * id or code never calls out, and the tenant code falls back from the given code to the id lookup
 * to the current user.
 */
class TenantServiceImplTest {

    /**
     * Every query the stub receives is appended here in call order, so index 0 is the first
     * outbound call of the test.
     */
    private final List<TenantModel.Request.Query> calls = new ArrayList<>();
    private ResponseEntity<org.springframework.data.domain.Page<TenantDto>> reply;
    private final TenantServiceImpl tenantService = new TenantServiceImpl(new UserMapperImpl());
    private GenericApplicationContext context;

    @BeforeEach
    void tenantServiceClient() {
        context = new GenericApplicationContext();
        // The lambda reads reply when it is called, not when it is registered, so reassigning
        // reply between lookups changes the next answer.
        context.registerBean(TenantFeignClient.class, () -> (query, pageable) -> {
            calls.add(query);
            return reply;
        });
        context.refresh();
        // Publishes the stub context so that code resolving beans through ApplicationContextHolder
        // gets the stub client.
        new ApplicationContextHolder().setApplicationContext(context);
    }

    @AfterEach
    void close() {
        // The last test puts a user into UserInfoHolder, and clearing it here keeps that user from
        // reaching other tests.
        UserInfoHolder.clearContext();
        context.close();
    }

    /**
     * Every tenant gets id 5. With no tenant codes the page is empty, which models a reply with
     * the success code "1" but no tenant.
     */
    private static ResponseEntity<org.springframework.data.domain.Page<TenantDto>> page(String code, String... tenantCodes) {
        List<TenantDto> tenants = new ArrayList<>();
        for (String tenantCode : tenantCodes) {
            TenantDto tenant = new TenantDto();
            tenant.setTenantId(5L);
            tenant.setTenantCode(tenantCode);
            tenants.add(tenant);
        }
        return new ResponseEntity<>(code, "", new PageImpl<>(tenants));
    }

    @Test
    void tenantIsFoundOnlyOnSuccessWithATenant() {
        reply = page("1", "T5", "T6");
        // The page holds T5 and T6, and the lookup yields T5, the first tenant.
        assertThat(tenantService.getTenantByTenantId(5L)).map(UserTenantDTO::getTenantCode).contains("T5");
        assertThat(calls.get(0).getTenantId()).isEqualTo(5L);

        reply = page("0", "T5");
        assertThat(tenantService.getTenantByTenantId(5L)).isEmpty();
        reply = page("1");
        assertThat(tenantService.queryTenant(null, "T5")).isEmpty();
    }

    @Test
    void queryWithoutPositiveIdOrCodeDoesNotCallTheTenantService() {
        assertThat(tenantService.queryTenant(0L, " ")).isEmpty();
        assertThat(calls).isEmpty();

        reply = page("1", "T5");
        // The id -1 is not sent, and only the code goes into the query.
        assertThat(tenantService.queryTenant(-1L, "T5")).isPresent();
        assertThat(calls.get(0).getTenantId()).isNull();
        assertThat(calls.get(0).getTenantCode()).isEqualTo("T5");
    }

    @Test
    void tenantCodeComesFromTheArgumentThenTheIdThenTheUser() {
        assertThat(tenantService.getTenantCode("given", 5L)).isEqualTo("given");
        assertThat(calls).isEmpty();

        reply = page("1", "T5");
        assertThat(tenantService.getTenantCode("", 5L)).isEqualTo("T5");
        reply = page("1");
        // Code "1" with an empty page gives an empty string rather than null.
        assertThat(tenantService.getTenantCode(null, 5L)).isEmpty();

        assertThat(tenantService.getTenantCode(null, null)).isEmpty();
        AuthorizedUser user = new AuthorizedUser();
        user.setTenantCode("FROM_USER");
        UserInfoHolder.put(user);
        assertThat(tenantService.getTenantCode(null, null)).isEqualTo("FROM_USER");
        // The size is 2 because only the lookups with a blank code and id 5 reached the stub; the
        // given code and the fallbacks without an id made no call.
        assertThat(Collections.unmodifiableList(calls)).hasSize(2);
    }
}
