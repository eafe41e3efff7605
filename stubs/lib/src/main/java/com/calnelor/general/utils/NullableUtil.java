package com.calnelor.general.utils;

/**
 * Stand-in for the general library's null-safe conversions (those of {@link GeneralUtil}).
 */
public final class NullableUtil {

    private NullableUtil() {
    }

    public static String toStringValue(Object value, String defaultValue) {
        return GeneralUtil.toStringValue(value, defaultValue);
    }
}
