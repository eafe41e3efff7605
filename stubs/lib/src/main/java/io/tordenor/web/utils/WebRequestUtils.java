package io.tordenor.web.utils;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the web framework's request helpers: all values of the named headers.
 */
public final class WebRequestUtils {

    private WebRequestUtils() {
    }

    public static Map<String, Enumeration<String>> getHeaders(HttpServletRequest request, String[] headerNames) {
        Map<String, Enumeration<String>> headers = new LinkedHashMap<>();
        for (String name : headerNames) {
            headers.put(name, request.getHeaders(name));
        }
        return headers;
    }
}
