/*
 * Entity toOQSMap and fromOQSMap methods delegate here. FIELDS caches, once per class, the
 * instance fields keyed by field code. toMap reads those fields off an entity and turns each
 * LocalDateTime into epoch milliseconds. fromMap creates an entity and runs each stored value
 * through convert, which picks a converter by the field's declared type. Both directions share the
 * cache and zone, so a map produced by toMap reads back to equal values, except for time below the
 * millisecond.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.google.common.base.CaseFormat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The entities' conversion to and from the store's values: each field is kept under its field code,
 * the field name in lower snake case (invoiceNo: "invoice_no"), and the values the store hands back
 * (numbers, text, date-times) are converted into the field's type. The store keeps date-times as
 * epoch milliseconds in UTC+8.
 */
public final class EntityValues {

    /**
     * One offset serves both directions, which keeps round trips aligned; epoch millisecond 0 maps
     * to 08:00 local time.
     */
    private static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An entity class's fields by field code. */
    private static final ClassValue<Map<String, Field>> FIELDS = new ClassValue<>() {
        @Override
        protected Map<String, Field> computeValue(final Class<?> type) {
            // Computed once per class and cached by ClassValue. LinkedHashMap keeps the order that
            // getDeclaredFields returned.
            final Map<String, Field> fields = new LinkedHashMap<>();
            for (final Field field : type.getDeclaredFields()) {
                // Skips static fields, so only per-instance state is mapped.
                if (!Modifier.isStatic(field.getModifiers())) {
                    // The entity fields are private, so reflective get and set need this.
                    field.setAccessible(true);
                    // Only capitals start new words: "authAndInvoiceMainRelationId" becomes
                    // "auth_and_invoice_main_relation_id", while "ext10" stays "ext10".
                    fields.put(CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, field.getName()), field);
                }
            }
            return fields;
        }
    };

    private EntityValues() {
    }

    /**
     * The non-null fields the entity class declares (not those of a subclass) by field code.
     */
    public static Map<String, Object> toMap(final Object entity, final Class<?> type) {
        final Map<String, Object> map = new HashMap<>();
        try {
            for (final Map.Entry<String, Field> field : FIELDS.get(type).entrySet()) {
                final Object value = field.getValue().get(entity);
                if (value != null) {
                    // Only LocalDateTime is converted; Long, BigDecimal and String values go in
                    // unchanged.
                    map.put(field.getKey(), value instanceof LocalDateTime ? toEpochMilli((LocalDateTime) value) : value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    /**
     * A new entity with every field set from the map's value under its field code; a null map gives
     * null.
     */
    public static <T> T fromMap(final Map<String, Object> map, final Supplier<T> newEntity) {
        if (map == null) {
            return null;
        }
        final T entity = newEntity.get();
        try {
            // Uses the created entity's runtime class, so a supplier that returns a subclass also
            // fills that subclass's fields.
            for (final Map.Entry<String, Field> field : FIELDS.get(entity.getClass()).entrySet()) {
                // A missing key makes map.get return null, which every converter passes through as
                // null, overwriting any value the supplier set.
                field.getValue().set(entity, convert(field.getValue().getType(), map.get(field.getKey())));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return entity;
    }

    private static Object convert(final Class<?> type, final Object value) {
        // Chooses by the field's declared type; every other type, String in the shown entities,
        // takes the text path.
        if (type == Long.class) {
            return toLong(value);
        }
        if (type == BigDecimal.class) {
            return toBigDecimal(value);
        }
        if (type == LocalDateTime.class) {
            return toLocalDateTime(value);
        }
        return toStr(value);
    }

    private static Long toEpochMilli(final LocalDateTime value) {
        // Drops anything below the millisecond, so 12:00:00.0009 comes back as 12:00:00.000 after
        // a round trip.
        return value.toInstant(ZONE).toEpochMilli();
    }

    private static String toStr(final Object value) {
        if (value == null) {
            return null;
        }
        // toPlainString avoids exponent form, so BigDecimal 1E+3 becomes "1000", not "1E+3".
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    private static Long toLong(final Object value) {
        if (value == null) {
            return null;
        }
        // longValue truncates toward zero: 12.9 gives 12, and -12.9 gives -12.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        final String text = value.toString().trim();
        // Going through BigDecimal accepts "42", " 42 " and "42.7" (which gives 42). Blank text
        // gives null, and non-numeric text throws NumberFormatException.
        return text.isEmpty() ? null : new BigDecimal(text).longValue();
    }

    private static BigDecimal toBigDecimal(final Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        // Exact for integral types. Other numbers, such as a Double, go through their text, so 0.1
        // stays 0.1 instead of becoming its binary expansion.
        if (value instanceof Long || value instanceof Integer) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        final String text = value.toString().trim();
        return text.isEmpty() ? null : new BigDecimal(text);
    }

    private static LocalDateTime toLocalDateTime(final Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof LocalDateTime) {
            return (LocalDateTime) value;
        }
        if (value instanceof LocalDate) {
            return ((LocalDate) value).atStartOfDay();
        }
        if (value instanceof Date) {
            return LocalDateTime.ofInstant(((Date) value).toInstant(), ZONE);
        }
        if (value instanceof Number) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(((Number) value).longValue()), ZONE);
        }
        final String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        // Nine or more digits, with an optional minus, are read as epoch milliseconds; this keeps
        // the eight-digit compact date form apart for the check below.
        if (text.matches("-?\\d{9,}")) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(text)), ZONE);
        }
        if (text.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return LocalDate.parse(text).atStartOfDay();
        }
        // Eight digits in yyyyMMdd form; an invalid month or day throws DateTimeParseException.
        if (text.matches("\\d{8}")) {
            return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay();
        }
        // Read as an ISO local date-time with a "T" separator; LocalDateTime.parse rejects a zone
        // or offset suffix.
        if (text.contains("T")) {
            return LocalDateTime.parse(text);
        }
        // The text must match "yyyy-MM-dd HH:mm:ss" exactly, or DateTimeParseException is thrown.
        return LocalDateTime.parse(text, DATE_TIME);
    }
}
