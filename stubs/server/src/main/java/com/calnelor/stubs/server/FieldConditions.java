package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asDecimal;
import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.text;
import static com.calnelor.stubs.server.Replies.texts;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the platform services' query conditions: those they take ({@code code} in snake
 * case, {@code operation}, {@code value} as a list of texts), applied to records kept as maps with
 * camel-case keys (also looked up in their {@code businessAttrs} and {@code extendedAttrs}).
 * Numbers compare as numbers, anything else as text.
 */
final class FieldConditions {

    private FieldConditions() {
    }

    /** Whether the record meets every condition of the list (an absent list is met). */
    static boolean matches(Map<String, Object> record, Object conditions) {
        return matches(record, conditions, Map.of());
    }

    /** The same, a field named as a key of {@code aliases} being read under its value. */
    static boolean matches(Map<String, Object> record, Object conditions, Map<String, String> aliases) {
        if (!(conditions instanceof List)) {
            return true;
        }
        for (Object item : (List<?>) conditions) {
            Map<?, ?> condition = (Map<?, ?>) item;
            String field = camel(text(condition.get("code")));
            if (!matches(value(record, aliases.getOrDefault(field, field)), text(condition.get("operation")),
                    texts(condition.get("value")))) {
                return false;
            }
        }
        return true;
    }

    /** The record's value of a field named in snake or camel case. */
    @SuppressWarnings("unchecked")
    static Object value(Map<String, Object> record, String code) {
        String camel = camel(code);
        for (Map<String, Object> level : List.of(record,
                record.get("businessAttrs") instanceof Map ? (Map<String, Object>) record.get("businessAttrs") : Map.<String, Object>of(),
                record.get("extendedAttrs") instanceof Map ? (Map<String, Object>) record.get("extendedAttrs") : Map.<String, Object>of())) {
            if (level.containsKey(camel)) {
                return level.get(camel);
            }
            if (level.containsKey(code)) {
                return level.get(code);
            }
        }
        return null;
    }

    static String camel(String code) {
        if (code == null || !code.contains("_")) {
            return code;
        }
        StringBuilder camel = new StringBuilder();
        boolean upper = false;
        for (char c : code.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                camel.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return camel.toString();
    }

    /** Orders records by the given sorts ({@code field}, {@code order} asc/desc). */
    static Comparator<Map<String, Object>> sorting(Object sorts) {
        Comparator<Map<String, Object>> comparator = (a, b) -> 0;
        if (sorts instanceof List) {
            for (Object item : (List<?>) sorts) {
                Map<?, ?> sort = (Map<?, ?>) item;
                String field = text(sort.get("field"));
                Comparator<Map<String, Object>> byField = (a, b) -> compare(value(a, field), text(value(b, field)));
                comparator = comparator.thenComparing("desc".equalsIgnoreCase(text(sort.get("order"))) ? byField.reversed() : byField);
            }
        }
        return comparator;
    }

    private static boolean matches(Object actual, String operation, List<String> values) {
        String first = values.isEmpty() ? null : values.get(0);
        String second = values.size() > 1 ? values.get(1) : null;
        switch (operation == null ? "eq" : operation) {
            case "eq":
                return actual != null && compare(actual, first) == 0;
            case "ne":
                return actual == null || compare(actual, first) != 0;
            case "in":
                return actual != null && values.stream().anyMatch(v -> compare(actual, v) == 0);
            case "ni":
                return actual == null || values.stream().noneMatch(v -> compare(actual, v) == 0);
            case "like":
                return actual != null && first != null && text(actual).contains(first.replace("%", ""));
            case "gt":
                return actual != null && compare(actual, first) > 0;
            case "ge":
                return actual != null && compare(actual, first) >= 0;
            case "lt":
                return actual != null && compare(actual, first) < 0;
            case "le":
                return actual != null && compare(actual, first) <= 0;
            case "ge_le":
                return actual != null && compare(actual, first) >= 0 && compare(actual, second) <= 0;
            case "ge_lt":
                return actual != null && compare(actual, first) >= 0 && compare(actual, second) < 0;
            case "gt_le":
                return actual != null && compare(actual, first) > 0 && compare(actual, second) <= 0;
            case "gt_lt":
                return actual != null && compare(actual, first) > 0 && compare(actual, second) < 0;
            case "nil":
                return blank(actual);
            case "exists":
                return !blank(actual);
            default:
                return false;
        }
    }

    private static int compare(Object actual, String expected) {
        if (actual == null || expected == null) {
            return actual == null ? (expected == null ? 0 : -1) : 1;
        }
        BigDecimal left = asDecimal(actual);
        BigDecimal right = asDecimal(expected);
        if (left != null && right != null) {
            return left.compareTo(right);
        }
        return text(actual).compareTo(expected);
    }

    /** The records of one page (pages counted from 1). */
    static <T> List<T> page(List<T> records, long pageNo, long pageSize) {
        return records.stream().skip((Math.max(pageNo, 1) - 1) * Math.max(pageSize, 1)).limit(Math.max(pageSize, 1))
                .collect(Collectors.toList());
    }

    /** The page asked for (by default the first, of 20) as the platform pages: data, total, pageNo and pageSize. */
    static Map<String, Object> page(List<?> records, Object pageNo, Object pageSize) {
        long no = asLong(pageNo) == null ? 1 : Math.max(asLong(pageNo), 1);
        long size = asLong(pageSize) == null ? 20 : Math.max(asLong(pageSize), 1);
        return map("data", page(records, no, size), "total", records.size(), "pageNo", no, "pageSize", size);
    }
}
