package com.calnelor.general.utils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Stand-in for the general library's conversion helpers: null-safe conversions between numbers,
 * text and times, and the highlighting of two texts' differences.
 */
public final class GeneralUtil {

    private static final String HIGHLIGHT_START = "<span style=\"color:red\">";
    private static final String HIGHLIGHT_END = "</span>";

    private GeneralUtil() {
    }

    public static String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The value as a Long, or null when it is null or not a number.
     */
    public static Long asLong(Object value) {
        BigDecimal number = asBigDecimal(value);
        return number == null ? null : number.longValue();
    }

    public static Integer asInteger(Object value) {
        BigDecimal number = asBigDecimal(value);
        return number == null ? null : number.intValue();
    }

    public static Integer asInteger(Object value, Integer defaultValue) {
        Integer result = asInteger(value);
        return result == null ? defaultValue : result;
    }

    public static Date asDate(LocalDateTime time) {
        return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Milliseconds since the epoch as a local date-time of this machine's zone.
     */
    public static LocalDateTime asLocalDateTime(long epochMillis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneId.systemDefault());
    }

    /**
     * The value's text, or the default when the value is null.
     */
    public static String toStringValue(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static Long toLongValue(Object value, Long defaultValue) {
        Long result = asLong(value);
        return result == null ? defaultValue : result;
    }

    public static Integer toIntValue(Object value, Integer defaultValue) {
        return asInteger(value, defaultValue);
    }

    public static BigDecimal toBigDecimalValue(Object value, BigDecimal defaultValue) {
        BigDecimal result = asBigDecimal(value);
        return result == null ? defaultValue : result;
    }

    /**
     * Compares the texts character by character and marks, in each, the runs that differ from the
     * other text at the same place; a text compared with "" comes back marked as a whole.
     *
     * @return the marked first text and the marked second text
     */
    public static Tuple2<String, String> compareAndHighLight(String first, String second) {
        String a = first == null ? "" : first;
        String b = second == null ? "" : second;
        return Tuple.of(highlight(a, b), highlight(b, a));
    }

    private static String highlight(String text, String other) {
        StringBuilder sb = new StringBuilder();
        boolean open = false;
        for (int i = 0; i < text.length(); i++) {
            boolean differs = i >= other.length() || text.charAt(i) != other.charAt(i);
            if (differs && !open) {
                sb.append(HIGHLIGHT_START);
                open = true;
            } else if (!differs && open) {
                sb.append(HIGHLIGHT_END);
                open = false;
            }
            sb.append(text.charAt(i));
        }
        if (open) {
            sb.append(HIGHLIGHT_END);
        }
        return sb.toString();
    }

    private static BigDecimal asBigDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
