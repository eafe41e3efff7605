package com.calnelor.purchaser.invoice.open.enums;

import java.util.Objects;

import org.apache.commons.lang3.EnumUtils;

/**
 * 枚举值接口
 */
public interface IEnumValue<T> {
    /**
     * 获取枚举值
     *
     * @return 枚举值
     */
    T value();

    /**
     * 从枚举值获取枚举类型对象
     *
     * @param enumClass 枚举类型对象的Class
     * @param value     枚举值
     * @param def       默认值
     * @param <E>       枚举值类型
     * @param <T>       枚举值的值对象的类型
     * @return 若存在，返回对应的枚举值，否则，返回默认值
     */
    static <E extends Enum<E> & IEnumValue<T>, T> E fromValue(Class<E> enumClass, T value, E def) {
        // A null value returns def without scanning; otherwise constants are checked in
        // declaration order and the first equal value wins.
        return null == value ? def
                : EnumUtils.getEnumList(enumClass)
                           .stream()
                           .filter(p -> value.equals(p.value()))
                           .findFirst()
                           .orElse(def);
    }

    /**
     * 从枚举值获取枚举类型对象
     *
     * @param enumClass 枚举类型对象的Class
     * @param value     枚举值
     * @param <E>       枚举值类型
     * @param <T>       枚举值的值对象的类型
     * @return 若存在，返回对应的枚举值，否则，返回null
     */
    static <E extends Enum<E> & IEnumValue<T>, T> E fromValue(Class<E> enumClass, T value) {
        // Passes null as the default, so an unmatched value returns null.
        return fromValue(enumClass, value, null);
    }

    /**
     * 检测当前的枚举值是否与指定的值相等
     *
     * @param anotherValue 指定的枚举值
     * @return 当前的枚举值与指定的枚举值相等时返回true，否则返回false
     */
    default boolean isValueEquals(T anotherValue) {
        // Objects.equals makes a null value() equal a null argument instead of throwing.
        return Objects.equals(value(), anotherValue);
    }

    /**
     * 检测当前的枚举值是否与指定的值不相等
     *
     * @param anotherValue 指定的枚举值
     * @return 当前的枚举值与指定的枚举值不相等时返回true，否则返回false
     */
    default boolean isValueNotEquals(T anotherValue) {
        return !isValueEquals(anotherValue);
    }
}
