/*
 * Booking progress as shown on a tab, with codes "0" to "3" and Chinese labels. The code drives
 * JSON and toString, and fromCode looks a state up by it.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 入账页签状态
 */
public enum EntryTabStatus {
    _0("0", "未入账"),
    _1("1", "入账中"),
    _2("2", "已入账"),
    _3("3", "入账失败");

    /**
     * Jackson serializes the constant as this code, so _3 becomes "3".
     */
    @JsonValue
    private final String code;
    private final String desc;

    EntryTabStatus(String code, String desc) {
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
    public static EntryTabStatus fromCode(String code) {
        // Returns null for anything outside "0"–"3", including null or an empty string.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
