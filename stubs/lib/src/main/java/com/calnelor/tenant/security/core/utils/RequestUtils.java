package com.calnelor.tenant.security.core.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Stand-in for the tenant-security library's request helpers: tells static resources, which need
 * no user context, from API calls.
 */
public final class RequestUtils {

    private static final Pattern STATIC_PAGE = Pattern.compile(
            ".*\\.(html?|js|css|map|png|jpe?g|gif|svg|ico|woff2?|ttf|eot)$");

    private RequestUtils() {
    }

    public static boolean isStaticPage(String uri) {
        return uri != null && STATIC_PAGE.matcher(uri.toLowerCase(Locale.ROOT)).matches();
    }
}
