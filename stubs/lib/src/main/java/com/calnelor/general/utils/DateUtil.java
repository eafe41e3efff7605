package com.calnelor.general.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.Date;

/**
 * Stand-in for the general library's date helpers.
 */
public final class DateUtil {

    public static final String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
    public static final String DATE_FORMAT_YYYYMM = "yyyyMM";

    private DateUtil() {
    }

    /**
     * Parses the text with the pattern; parts the pattern lacks take their first value (day 1,
     * midnight). Blank text gives null.
     */
    public static LocalDateTime getLocalDateTime(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        DateTimeFormatter formatter = new DateTimeFormatterBuilder().appendPattern(pattern)
                .parseDefaulting(ChronoField.DAY_OF_MONTH, 1)
                .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
                .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
                .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
                .toFormatter();
        return LocalDateTime.parse(text.trim(), formatter);
    }

    /**
     * Milliseconds since the epoch as a Date; null stays null.
     */
    public static Date toDate(Long epochMillis) {
        return epochMillis == null ? null : new Date(epochMillis);
    }

    /**
     * Parses the text with the pattern; text that does not match gives null.
     */
    public static Date getDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date written as "yyyy年MM月dd日HH时mm分ss秒".
     */
    public static String getTimeNormalChinaStr(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒").format(date);
    }
}
