/*
 * Adds to integer-valued enums a text form of value(), so 3 becomes "3".
 */
package com.calnelor.purchaser.invoice.foundation.enums.base;

public interface IEnumIntValue extends IEnumValue<Integer>{
    default String getValueString(){
        return this.value().toString();
    }
}
