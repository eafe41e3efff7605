package com.calnelor.purchaser.invoice.foundation.enums.base;

/**
 * 枚举值接口
 */
public interface IEnumValue<T> {
    /**
     * 获取枚举值
     */
    T value();
}
