/*
 * Gives red-reversal status with codes "0" not reversed, "3" reversed and "4" red invoice; codes
 * "1" and "2" have no constant.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 红冲状态
 */
public enum RedStatus {
    _0("0", "未红冲"),
    /**
     * Because codes skip "1" and "2", _3 has ordinal 1 and _4 ordinal 2, and fromCode("1") returns
     * null.
     */
    _3("3", "红冲"),
    _4("4", "红冲票");

    @JsonValue
    private final String code;
    private final String desc;

    RedStatus(String code, String desc) {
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
    public static RedStatus fromCode(String code) {
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
