/*
 * Enumerates the bookkeeping states by string code and Chinese label. JSON and toString both use
 * the code, and fromCode recovers a constant from a stored code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 记账状态
 */
public enum ChargeUpStatus {
    _0("0", "未记账"),
    _1("1", "已记账"),
    _2("2", "记账失败");

    @JsonValue
    private final String code;
    /**
     * This label does not appear in JSON or in toString. It is reached only through desc() or
     * getDesc().
     */
    private final String desc;

    ChargeUpStatus(String code, String desc) {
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
    public static ChargeUpStatus fromCode(String code) {
        // Codes outside "0"–"2" return null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
