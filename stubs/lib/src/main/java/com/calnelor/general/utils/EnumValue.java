package com.calnelor.general.utils;

/**
 * Stand-in for the general library's interface of enums that carry a value.
 *
 * @param <T> the value's type
 */
public interface EnumValue<T> {

    T getValue();
}
