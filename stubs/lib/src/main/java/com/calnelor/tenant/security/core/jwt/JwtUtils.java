package com.calnelor.tenant.security.core.jwt;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the tenant-security library's JWT reader: the claims of a token's payload, read
 * without checking its signature (JwtDecoder checks it).
 */
public final class JwtUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JwtUtils() {
    }

    /**
     * Each claim as text; an unreadable token gives an empty map.
     */
    public static Map<String, String> decodeToken(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length < 2) {
            return Collections.emptyMap();
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            Map<String, Object> raw = MAPPER.readValue(json, new TypeReference<Map<String, Object>>() { });
            Map<String, String> claims = new LinkedHashMap<>();
            raw.forEach((k, v) -> claims.put(k, v == null ? null : String.valueOf(v)));
            return claims;
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }
}
