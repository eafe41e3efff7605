package com.calnelor.stubs.server;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Stand-in for the outside services' common reply envelope (code, message, result) and their
 * lenient reading of request values, shared by the controllers here: JSON-ready maps, the envelope
 * and conversions.
 */
final class Replies {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Replies() {
    }

    /** An ordered map from alternating keys and values; null values are kept. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The code / message / result envelope most of the services answer with. */
    static Map<String, Object> reply(Object code, String message, Object result) {
        return map("code", code, "message", message, "result", result);
    }

    static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    static boolean blank(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    static Long asLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return blank(value) ? null : Long.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static BigDecimal asDecimal(Object value) {
        try {
            return blank(value) ? null : new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The request value as a list (anything else as an empty one). */
    static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : List.of();
    }

    /** The request value as a list of texts (a single value becomes a one-element list). */
    static List<String> texts(Object value) {
        if (value == null) {
            return Collections.emptyList();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).stream().map(Replies::text).collect(Collectors.toList());
        }
        return List.of(String.valueOf(value));
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    static String digits(Object value) {
        return value == null ? "" : String.valueOf(value).replaceAll("\\D", "");
    }
}
