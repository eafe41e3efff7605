/*
 * Lists five match states with codes "0" to "4": unmatched, matching, matched, conflict and
 * awaiting confirmation; each constant reads and writes as its code string.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 匹配状态
 */
public enum MatchStatus {
    _0("0", "未匹配"),
    _1("1", "匹配中"),
    _2("2", "已匹配"),
    _3("3", "有冲突"),
    _4("4", "待确认");

    @JsonValue
    private final String code;
    private final String desc;

    MatchStatus(String code, String desc) {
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
    public static MatchStatus fromCode(String code) {
        // Code order matches declaration order here, so _3 ("3") also has ordinal 3; fromCode
        // still compares strings, not ordinals.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
