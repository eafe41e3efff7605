package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.FieldType;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpCondition;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the entity store's condition evaluation: evaluates filters on stored records and
 * orders values. Numbers, dates (as epoch milliseconds) and numeric or date text compare by value;
 * other text compares as text. Date-times without a zone are read in UTC+8, as the program
 * stores them.
 */
public final class StoreValues {

    static final ZoneOffset ZONE = ZoneOffset.ofHours(8);

    private static final Pattern NUMBER = Pattern.compile("[-+]?\\d+(\\.\\d+)?([eE][-+]?\\d+)?");
    private static final List<DateTimeFormatter> DATE_TIMES = Arrays.asList(
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
            DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"),
            DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    private static final List<DateTimeFormatter> DATES = Arrays.asList(
            DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            DateTimeFormatter.ofPattern("yyyy/MM/dd"));

    private StoreValues() {
    }

    static boolean matches(ExpCondition condition, Map<String, Object> record) {
        if (condition == null) {
            return true;
        }
        switch (condition.getType()) {
            case ExpCondition.AND:
                return condition.getChildren().stream().allMatch(c -> matches(c, record));
            case ExpCondition.OR:
                return condition.getChildren().stream().anyMatch(c -> matches(c, record));
            default:
                return test(condition.getField(), record);
        }
    }

    static boolean test(FieldCondition condition, Map<String, Object> record) {
        if (condition == null) {
            return true;
        }
        Object actual = record.get(condition.getCode());
        List<String> values = condition.getValue() == null ? Collections.emptyList() : condition.getValue();
        String first = values.isEmpty() ? null : values.get(0);
        String second = values.size() > 1 ? values.get(1) : null;
        ConditionOp op = condition.getOperation() == null ? ConditionOp.eq : condition.getOperation();
        switch (op) {
            case eq:
                return values.isEmpty() ? isNil(actual) : same(actual, first);
            case ne:
                return values.isEmpty() ? !isNil(actual) : !same(actual, first);
            case in:
                return values.stream().anyMatch(v -> same(actual, v));
            case ni:
                return values.stream().noneMatch(v -> same(actual, v));
            case like:
                return like(actual, first);
            case gt:
                return bound(actual, first, false, true);
            case ge:
                return bound(actual, first, true, true);
            case lt:
                return bound(actual, first, false, false);
            case le:
                return bound(actual, first, true, false);
            case ge_le:
                return bound(actual, first, true, true) && bound(actual, second, true, false);
            case ge_lt:
                return bound(actual, first, true, true) && bound(actual, second, false, false);
            case gt_le:
                return bound(actual, first, false, true) && bound(actual, second, true, false);
            case gt_lt:
                return bound(actual, first, false, true) && bound(actual, second, false, false);
            case nil:
                return isNil(actual);
            case exists:
                return !isNil(actual);
            case inter:
                List<String> items = items(actual);
                return values.stream().anyMatch(items::contains);
            default:
                return false;
        }
    }

    /**
     * Orders two stored values (nulls are handled by the caller).
     */
    static int compare(Object left, Object right) {
        BigDecimal l = number(left);
        BigDecimal r = number(right);
        if (l != null && r != null) {
            return l.compareTo(r);
        }
        return String.valueOf(left).compareTo(String.valueOf(right));
    }

    /**
     * The value as a number: numbers as they are, dates as epoch milliseconds, text when it reads
     * as a number or a date; otherwise null.
     */
    static BigDecimal number(Object value) {
        if (value == null || value instanceof Boolean) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        Long millis = millis(value);
        if (millis != null) {
            return BigDecimal.valueOf(millis);
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (NUMBER.matcher(text).matches()) {
                return new BigDecimal(text);
            }
            Long parsed = parseDate(text);
            return parsed == null ? null : BigDecimal.valueOf(parsed);
        }
        return null;
    }

    static FieldType typeOf(Class<?> type) {
        if (type == Boolean.class || type == boolean.class) {
            return FieldType.BOOLEAN;
        }
        if (type == Long.class || type == long.class || type == Integer.class || type == int.class
                || type == Short.class || type == short.class || type == BigInteger.class) {
            return FieldType.LONG;
        }
        if (type == BigDecimal.class || type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return FieldType.DECIMAL;
        }
        if (TemporalAccessor.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type)) {
            return FieldType.DATETIME;
        }
        if (Collection.class.isAssignableFrom(type) || type.isArray()) {
            return FieldType.STRINGS;
        }
        return FieldType.STRING;
    }

    private static boolean same(Object actual, String expected) {
        if (actual instanceof Collection) {
            return ((Collection<?>) actual).stream().anyMatch(a -> same(a, expected));
        }
        if (actual == null || expected == null) {
            return actual == null && expected == null;
        }
        if (actual instanceof String) {
            return actual.equals(expected);
        }
        if (actual instanceof Boolean) {
            boolean flag = (Boolean) actual;
            return actual.toString().equalsIgnoreCase(expected) || (flag ? "1" : "0").equals(expected);
        }
        if (actual instanceof Enum) {
            return ((Enum<?>) actual).name().equals(expected);
        }
        BigDecimal a = number(actual);
        BigDecimal e = number(expected);
        if (a != null && e != null) {
            return a.compareTo(e) == 0;
        }
        return String.valueOf(actual).equals(expected);
    }

    /**
     * A blank bound does not restrict; a value-less field fails any real bound.
     */
    private static boolean bound(Object actual, String limit, boolean inclusive, boolean lower) {
        if (limit == null || limit.trim().isEmpty()) {
            return true;
        }
        if (isNil(actual)) {
            return false;
        }
        BigDecimal a = number(actual);
        BigDecimal l = number(limit);
        int cmp = a != null && l != null ? a.compareTo(l) : String.valueOf(actual).compareTo(limit);
        if (cmp == 0) {
            return inclusive;
        }
        return lower ? cmp > 0 : cmp < 0;
    }

    private static boolean like(Object actual, String pattern) {
        if (isNil(actual) || pattern == null) {
            return false;
        }
        String text = String.valueOf(actual);
        if (!pattern.contains("%")) {
            return text.contains(pattern);
        }
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%' || c == '_') {
                if (literal.length() > 0) {
                    regex.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(c == '%' ? ".*" : ".");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            regex.append(Pattern.quote(literal.toString()));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
    }

    private static boolean isNil(Object value) {
        return value == null || (value instanceof String && ((String) value).trim().isEmpty())
                || (value instanceof Collection && ((Collection<?>) value).isEmpty());
    }

    private static List<String> items(Object value) {
        if (value == null) {
            return Collections.emptyList();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).stream().filter(Objects::nonNull).map(String::valueOf).collect(Collectors.toList());
        }
        return Arrays.stream(String.valueOf(value).split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    /**
     * A date or time value as epoch milliseconds (a local one read in UTC+8); null for other values.
     */
    public static Long millis(Object value) {
        if (value instanceof LocalDateTime) {
            return ((LocalDateTime) value).atZone(ZONE).toInstant().toEpochMilli();
        }
        if (value instanceof LocalDate) {
            return ((LocalDate) value).atStartOfDay(ZONE).toInstant().toEpochMilli();
        }
        if (value instanceof ZonedDateTime) {
            return ((ZonedDateTime) value).toInstant().toEpochMilli();
        }
        if (value instanceof OffsetDateTime) {
            return ((OffsetDateTime) value).toInstant().toEpochMilli();
        }
        if (value instanceof Instant) {
            return ((Instant) value).toEpochMilli();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return null;
    }

    private static Long parseDate(String text) {
        for (DateTimeFormatter format : DATE_TIMES) {
            try {
                return LocalDateTime.parse(text, format).atZone(ZONE).toInstant().toEpochMilli();
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        for (DateTimeFormatter format : DATES) {
            try {
                return LocalDate.parse(text, format).atStartOfDay(ZONE).toInstant().toEpochMilli();
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
