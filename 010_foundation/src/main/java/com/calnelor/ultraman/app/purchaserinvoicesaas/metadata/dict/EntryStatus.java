/*
 * Lists the booking states, each a two-digit string code with a Chinese label. The code is the
 * JSON value and the toString output, and fromCode maps a code back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 入账状态
 */
public enum EntryStatus {
    /**
     * These codes keep a leading zero. "01" matches _01, but "1" matches nothing.
     */
    _01("01", "未入账"),
    _02("02", "已入账（企业所得税税前扣除）"),
    _03("03", "已入账（企业所得税不扣除）"),
    _06("06", "入账撤销");

    @JsonValue
    private final String code;
    private final String desc;

    EntryStatus(String code, String desc) {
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
    public static EntryStatus fromCode(String code) {
        // Comparison is exact, so fromCode("1") returns null while fromCode("01") returns _01.
        // Codes "04" and "05" also give null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
