package com.calnelor.tenant.security.server.adapter;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the tenant-security library's token lookup: the caller's JWT from the token header,
 * a bearer Authorization header, or the token cookie, in that order.
 */
public final class RequestTokenUtils {

    public static final String TOKEN_HEADER = "x-app-token";
    private static final String BEARER = "Bearer ";

    private RequestTokenUtils() {
    }

    public static String getToken(HttpServletRequest request) {
        String token = request.getHeader(TOKEN_HEADER);
        if (StringUtils.isNotBlank(token)) {
            return token.trim();
        }
        String authorization = request.getHeader("Authorization");
        if (StringUtils.startsWithIgnoreCase(authorization, BEARER)) {
            return authorization.substring(BEARER.length()).trim();
        }
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                if (TOKEN_HEADER.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
