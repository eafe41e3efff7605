package com.calnelor.purchaser.common.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Date helpers.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Today as yyyy-MM-dd, the date format the Excel helpers write.
     */
    public static String getDay() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }
}
