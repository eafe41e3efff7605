package com.calnelor.purchaser.common.utils;

import java.math.BigDecimal;

/**
 * Text helpers for cell values read from Excel files.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Null or "" counts as empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * A number's text without exponent or trailing zeros: "1.0E-5" gives "0.00001", "12.50" gives
     * "12.5".
     */
    public static String getPlainString(String number) {
        return new BigDecimal(number).stripTrailingZeros().toPlainString();
    }
}
