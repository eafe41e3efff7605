package com.calnelor.ultraman.oqsengine.sdk.store;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the entity SDK's model mapping: turns the program's entity models into stored
 * values and back through their own toOQSMap() / fromOQSMap(Map) methods, and derives entity codes
 * (InvoiceView: "invoiceView") and field codes (invoiceNo: "invoice_no") from model names.
 */
public final class OqsModels {

    private OqsModels() {
    }

    /**
     * A map is copied; a model gives its toOQSMap(); null gives an empty map.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(Object model) {
        if (model == null) {
            return new LinkedHashMap<>();
        }
        if (model instanceof Map) {
            return new LinkedHashMap<>((Map<String, Object>) model);
        }
        Object map = call(model, find(model.getClass(), "toOQSMap"));
        return map == null ? new LinkedHashMap<>() : new LinkedHashMap<>((Map<String, Object>) map);
    }

    /**
     * A null or empty map gives null. fromOQSMap may be static (returning the model) or an
     * instance method (returning the model, or filling the new instance).
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromMap(Class<T> type, Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        if (Map.class.isAssignableFrom(type)) {
            return (T) map;
        }
        Method method = find(type, "fromOQSMap", Map.class);
        Object target = Modifier.isStatic(method.getModifiers()) ? null : newInstance(type);
        try {
            Object result = method.invoke(target, map);
            return (T) (result == null ? target : result);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("fromOQSMap of " + type.getName() + " failed", unwrap(e));
        }
    }

    /**
     * The "id" of the model's values, else its getId().
     */
    public static Long idOf(Object model) {
        Object id = toMap(model).get(MemoryEntityStore.ID);
        if (id == null && model != null && !(model instanceof Map)) {
            try {
                id = model.getClass().getMethod("getId").invoke(model);
            } catch (ReflectiveOperationException e) {
                id = null;
            }
        }
        return asLong(id);
    }

    public static Long asLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            try {
                return Long.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static String entityCode(Class<?> type) {
        String name = type.getSimpleName();
        return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    public static String fieldCode(String javaName) {
        StringBuilder code = new StringBuilder();
        for (char c : javaName.toCharArray()) {
            if (Character.isUpperCase(c)) {
                if (code.length() > 0) {
                    code.append('_');
                }
                code.append(Character.toLowerCase(c));
            } else {
                code.append(c);
            }
        }
        return code.toString();
    }

    private static Method find(Class<?> type, String name, Class<?>... parameters) {
        try {
            return type.getMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(type.getName() + " has no public " + name + " method", e);
        }
    }

    private static Object call(Object target, Method method) {
        try {
            return method.invoke(target);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(method.getName() + " of " + target.getClass().getName() + " failed", unwrap(e));
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " has no no-arg constructor", e);
        }
    }

    private static Throwable unwrap(Exception e) {
        return e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
    }
}
