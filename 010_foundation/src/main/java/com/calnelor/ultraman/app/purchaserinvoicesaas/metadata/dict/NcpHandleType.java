/*
 * Holds six agricultural-invoice handling types, codes "0" to "5", covering none, belongs, does
 * not belong, two deduction methods and partly belongs; each constant serializes as its code and
 * toString returns it too.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 农产品发票处理类型
 */
public enum NcpHandleType {
    _0("0", "无"),
    _1("1", "属于"),
    _2("2", "不属于"),
    _3("3", "按票面税额抵扣"),
    _4("4", "按票面金额和基础扣除率计算抵扣"),
    _5("5", "部分属于");

    @JsonValue
    private final String code;
    private final String desc;

    NcpHandleType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String code() {
        return code;
    }

    public String desc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return code;
    }

    /** The constant with this code, or null. */
    public static NcpHandleType fromCode(String code) {
        // Lookup is by code, not constant name: fromCode("5") returns _5, while fromCode("_5")
        // returns null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
