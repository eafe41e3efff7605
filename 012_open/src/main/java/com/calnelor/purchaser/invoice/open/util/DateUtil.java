/*
 * Parses date strings against a list of patterns, turns LocalDateTime values into epoch
 * milliseconds at a fixed UTC+8 offset, and formats them back into strings; the pattern constants
 * are public for callers to pass in.
 */
package com.calnelor.purchaser.invoice.open.util;

import com.calnelor.general.utils.GeneralUtil;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtil {
    private static final Logger log = LoggerFactory.getLogger(DateUtil.class);
    public static final String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
    public static final String DATE_FORMAT_YYYYMM = "yyyyMM";
    public static final String DATEMSEL17_PATTERN = "yyyyMMddHHmmssSSS";
    public static final String DATEMSEL14_PATTERN = "yyyyMMddHHmmss";
    public static final String TIME_FORMAT_CHINA = "yyyy年MM月dd日HH时mm分ss秒";

    public static final String DATEMSEL19_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String DATE_FORMAT_YYYY_MM = "yyyy-MM";

    /**
     * Passed as the pattern list, these are tried in array order and the first one that parses the
     * whole string wins.
     */
    public static final String[] DESERIALIZE_DATE_FORMAT_STRING = new String[]{
            DATE_FORMAT_YYYYMMDD, DATE_FORMAT_YYYY_MM_DD, DATE_FORMAT_YYYYMM, DATE_FORMAT_YYYY_MM
            , DATEMSEL19_PATTERN
    };

    public static LocalDateTime getLocalDateTime(String str, String... pattern) {
        try {
            if (StringUtils.isBlank(str)) {
                return null;
            }
            // DateUtils.parseDate throws ParseException when no pattern matches; it is caught
            // below, so blank and unparsable input both give null.
            Date date = DateUtils.parseDate(str, pattern);
            return GeneralUtil.asLocalDateTime(date.getTime());
        } catch (ParseException e) {
            log.error("时间解析异常", e);
        }
        return null;
    }

    public static Long getLongTimestamp(LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return null;
        }
        // The offset stays +8 whatever the JVM zone, so 2024-01-01T00:00 gives 1704038400000,
        // eight hours before UTC midnight's 1704067200000.
        long l = localDateTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // these two timestamps stand for an empty date
        return l == -16727241257000L || l == -16727241600000L ? null : l;
    }

    public static String getDateStrByFormat(LocalDateTime localDateTime, String format) {
        if (localDateTime == null) {
            return "";
        }
        // An invalid pattern makes ofPattern throw IllegalArgumentException; a null date yields an
        // empty string rather than null.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
        return localDateTime.format(formatter);
    }

}
