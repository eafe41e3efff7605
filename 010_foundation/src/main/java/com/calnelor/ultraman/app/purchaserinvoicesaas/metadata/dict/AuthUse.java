/*
 * Lists the check purposes, each a string code with a Chinese label. Serialization and toString
 * use the code, and fromCode turns a code back into a constant.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 勾选用途
 */
public enum AuthUse {
    _0("0", "无"),
    _1("1", "抵扣勾选"),
    _2("2", "不抵扣勾选"),
    _3("3", "退税勾选"),
    /**
     * Codes are compared as whole strings. "10" and "1" are distinct constants, so "10" never
     * resolves to _1.
     */
    _10("10", "抵扣撤销勾选"),
    _20("20", "不抵扣撤销勾选"),
    _30("30", "退税撤销勾选");

    @JsonValue
    private final String code;
    private final String desc;

    AuthUse(String code, String desc) {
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
    public static AuthUse fromCode(String code) {
        // Scans in declaration order and stops at the first match. A null or unknown code returns
        // null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
