package com.calnelor.tenant.security.client.feign.support;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Stand-in for the tenant-security client's application credentials: with all three set, calls to
 * platform services carry an application token got from the auth URL.
 */
@Data
@ConfigurationProperties(prefix = "xforce.tenant.security.client")
public class OauthClientProperties {

    private String authUrl;

    private String clientId;

    private String secret;
}
