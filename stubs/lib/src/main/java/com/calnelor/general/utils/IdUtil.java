package com.calnelor.general.utils;

import java.util.UUID;

/**
 * Stand-in for the general library's id helper.
 */
public final class IdUtil {

    private IdUtil() {
    }

    /**
     * A random UUID without dashes (32 hex characters).
     */
    public static String fastSimpleUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
