/*
 * Copies an object's fields into a map by reflection, keyed by field name.
 */
package com.calnelor.purchaser.invoice.open.util;

import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.util.ReflectionUtils;

/**
 * 对象与 Map 的转换
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * 按字段名把对象的非静态字段（含父类）放入 Map，null 对象返回空 Map
     */
    public static Map<String, Object> objectToMap(final Object obj) {
        final Map<String, Object> map = new LinkedHashMap<>();
        if (obj == null) {
            return map;
        }
        // Subclass fields are visited before superclass ones, so MsDataList.InvoiceView yields
        // invoiceRecogList and reportNo first. A same-named parent field overwrites the value but
        // keeps the key's position.
        ReflectionUtils.doWithFields(obj.getClass(), field -> {
            ReflectionUtils.makeAccessible(field);
            map.put(field.getName(), field.get(obj));
        }, field -> !Modifier.isStatic(field.getModifiers()));
        return map;
    }
}
