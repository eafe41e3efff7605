package com.calnelor.tenant.security.client.feign.interceptor;

import com.calnelor.tenant.security.client.feign.service.ClientService;
import com.calnelor.tenant.security.server.adapter.RequestTokenUtils;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the tenant-security client's token interceptor: outgoing Feign calls carry the
 * application token, when there is one.
 */
public class TenantTokenRequestInterceptor implements RequestInterceptor {

    private final ClientService clientService;

    public TenantTokenRequestInterceptor(ClientService clientService) {
        this.clientService = clientService;
    }

    @Override
    public void apply(RequestTemplate template) {
        String token = clientService.getToken();
        if (StringUtils.isNotBlank(token)) {
            template.header(RequestTokenUtils.TOKEN_HEADER, token);
        }
    }
}
