package com.calnelor.tenant.security.client.feign.service;

import com.calnelor.tenant.security.client.feign.support.OauthClientProperties;
import com.calnelor.tenant.security.core.jwt.JwtUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the tenant-security client's application-token service: signs in with the
 * configured client id and secret at the auth URL and keeps the token until it expires or a
 * service rejects it.
 */
public class ClientService {

    private static final Logger log = LoggerFactory.getLogger(ClientService.class);

    private final RestTemplate restTemplate;
    private final OauthClientProperties properties;

    private String token;
    private long expiresAt;

    public ClientService(RestTemplate restTemplate, OauthClientProperties properties) {
        this.restTemplate = restTemplate;
        this.properties = properties;
    }

    /**
     * The application token, or null when no credentials are configured.
     */
    public synchronized String getToken() {
        if (StringUtils.isAnyBlank(properties.getAuthUrl(), properties.getClientId(), properties.getSecret())) {
            return null;
        }
        if (token != null && System.currentTimeMillis() < expiresAt) {
            return token;
        }
        Map<String, String> body = new HashMap<>();
        body.put("clientId", properties.getClientId());
        body.put("secret", properties.getSecret());
        Map<?, ?> reply = restTemplate.postForObject(properties.getAuthUrl(), body, Map.class);
        token = reply == null || reply.get("token") == null ? null : String.valueOf(reply.get("token"));
        String exp = token == null ? null : JwtUtils.decodeToken(token).get("exp");
        expiresAt = exp == null ? Long.MAX_VALUE : Long.parseLong(exp) * 1000;
        log.info("application token {}", token == null ? "not granted" : "granted");
        return token;
    }

    /**
     * Forgets the token, so the next call signs in again.
     */
    public synchronized void clearToken() {
        token = null;
    }
}
