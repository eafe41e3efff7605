/*
 * Adds case-insensitive comparison of value() to a string; a null argument counts as not equal, so
 * isValueNotEqualIgnoreCase returns true for it.
 */
package com.calnelor.purchaser.invoice.foundation.enums.base;

public interface IEnumStringValue extends IEnumValue<String>{
    default boolean isValueEqualIgnoreCase(String anotherValue){
        return this.value().equalsIgnoreCase(anotherValue);
    }
    default boolean isValueNotEqualIgnoreCase(String anotherValue){
        return !this.isValueEqualIgnoreCase(anotherValue);
    }
}
