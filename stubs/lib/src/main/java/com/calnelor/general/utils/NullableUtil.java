package com.calnelor.general.utils;

/**
 * Stand-in for the general library's null-safe conversions.
 */
public final class NullableUtil {

    private NullableUtil() {
    }

    /**
     * The value's text, or the default when the value is null.
     */
    public static String toStringValue(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }
}
