package com.calnelor.purchaser.invoice.foundation.util;

import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 时间工具. Timestamps are epoch milliseconds read and written at UTC+8, whatever the JVM zone.
 */
public class DateUtil {
    private static final Logger log = LoggerFactory.getLogger(DateUtil.class);

    private static final ZoneOffset OFFSET = ZoneOffset.ofHours(8);

    public static final String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
    public static final String DATE_FORMAT_YYYYMM = "yyyyMM";
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String DATE_FORMAT_YYYY_MM = "yyyy-MM";
    public static final String DATEMSEL14_PATTERN = "yyyyMMddHHmmss";
    public static final String DATEMSEL17_PATTERN = "yyyyMMddHHmmssSSS";
    public static final String DATEMSEL19_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Tried in this order; the first pattern that parses wins.
     */
    public static final String[] DESERIALIZE_DATE_FORMAT_STRING = new String[]{
            DATE_FORMAT_YYYYMMDD, DATE_FORMAT_YYYY_MM_DD, DATE_FORMAT_YYYYMM, DATE_FORMAT_YYYY_MM, DATEMSEL19_PATTERN
    };

    /**
     * The 1970-01-01 00:00:00 that upstream systems send for an empty time.
     */
    private static final LocalDateTime EMPTY_1970 = LocalDateTime.of(1970, 1, 1, 0, 0, 0);

    private DateUtil() {
    }

    /**
     * Parses str with the first matching pattern. Blank input and unparseable text both give null;
     * a parse failure is only logged.
     */
    public static LocalDateTime getLocalDateTime(String str, String... pattern) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        try {
            // parsed and read back in the same (default) zone, so the fields are those of the text
            Date date = DateUtils.parseDateStrictly(str, pattern);
            return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
        } catch (ParseException | IllegalArgumentException e) {
            log.error("时间解析异常:{}", str, e);
        }
        return null;
    }

    /**
     * The current time formatted with the given pattern, e.g. "yyyyMM" gives "202403".
     */
    public static String getLocalDateTime(String pattern) {
        return getDateStrByFormat(LocalDateTime.now(OFFSET), pattern);
    }

    /**
     * Epoch milliseconds to a time; null gives null.
     */
    public static LocalDateTime getLocalDateTime(Long timestamp) {
        return timestamp == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), OFFSET);
    }

    /**
     * A millisecond timestamp in text form to a time. Blank or non-numeric text gives null.
     */
    public static LocalDateTime getLocalDateTimeByTimestamp(String timestamp) {
        if (StringUtils.isBlank(timestamp)) {
            return null;
        }
        try {
            return getLocalDateTime(Long.valueOf(timestamp.trim()));
        } catch (NumberFormatException e) {
            log.error("时间戳解析异常:{}", timestamp, e);
            return null;
        }
    }

    /**
     * Like getLocalDateTime(str, pattern), but 1970-01-01 00:00:00 (an empty time upstream) gives
     * null.
     */
    public static LocalDateTime getLocalDateTimeFilter1970(String str, String... pattern) {
        LocalDateTime localDateTime = getLocalDateTime(str, pattern);
        return EMPTY_1970.equals(localDateTime) ? null : localDateTime;
    }

    /**
     * A yyyyMMdd date to a time at the start of that day; blank or other layouts give null.
     */
    public static LocalDateTime getDateYYYYMMDD(String date) {
        return getLocalDateTime(date, DATE_FORMAT_YYYYMMDD);
    }

    public static LocalDateTime asLocalDateTime(Date date) {
        return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), OFFSET);
    }

    public static Long getLongTimestamp(LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return null;
        }
        long l = localDateTime.toInstant(OFFSET).toEpochMilli();
        // these two timestamps stand for an empty date
        return l == -16727241257000L || l == -16727241600000L ? null : l;
    }

    /**
     * The timestamp of getLongTimestamp as text; null when there is none.
     */
    public static String getStringTimestamp(LocalDateTime localDateTime) {
        Long timestamp = getLongTimestamp(localDateTime);
        return timestamp == null ? null : String.valueOf(timestamp);
    }

    /**
     * A null date gives "" rather than null.
     */
    public static String getDateStrByFormat(LocalDateTime localDateTime, String format) {
        if (localDateTime == null) {
            return "";
        }
        return localDateTime.format(DateTimeFormatter.ofPattern(format));
    }

    /**
     * 当前时间毫秒数
     */
    public static long current() {
        return System.currentTimeMillis();
    }
}
