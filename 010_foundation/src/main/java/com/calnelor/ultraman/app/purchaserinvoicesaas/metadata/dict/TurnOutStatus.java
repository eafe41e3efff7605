/*
 * Lists the three input-tax turn-out states as codes "0" to "2". A constant serializes and prints
 * as its code, and fromCode maps a code back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 进项转出状态
 */
public enum TurnOutStatus {
    _0("0", "未转出"),
    _1("1", "部分转出"),
    _2("2", "已转出");

    @JsonValue
    private final String code;
    private final String desc;

    TurnOutStatus(String code, String desc) {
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
    public static TurnOutStatus fromCode(String code) {
        // Exact string match: "2" gives _2, while "3", " 2" or null give null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
