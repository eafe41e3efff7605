/*
 * Tracks how far an agricultural invoice's additional deduction has gone: "0" none, "1" partial,
 * "2" full; the code string is the JSON and toString form.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 农产品加计扣除状态
 */
public enum NcpJjkcStatus {
    _0("0", "未加计扣除"),
    _1("1", "部分加计扣除"),
    _2("2", "已加计扣除");

    @JsonValue
    private final String code;
    private final String desc;

    NcpJjkcStatus(String code, String desc) {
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
    public static NcpJjkcStatus fromCode(String code) {
        // Each call streams the three constants and stops at the first equal code; null input
        // returns null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
