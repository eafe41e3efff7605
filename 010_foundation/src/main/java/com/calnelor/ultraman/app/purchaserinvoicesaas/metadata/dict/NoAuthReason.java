/*
 * Lists six reasons for not deducting input tax, codes "0" (none) to "5" (other); each constant is
 * written to JSON and printed as its code string.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 不抵扣原因
 */
public enum NoAuthReason {
    _0("0", "无"),
    _1("1", "用于非应税项目"),
    _2("2", "用于免税项目"),
    _3("3", "用于集体福利或者个人消费"),
    _4("4", "遭受非正常损失"),
    _5("5", "其他");

    @JsonValue
    private final String code;
    private final String desc;

    NoAuthReason(String code, String desc) {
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
    public static NoAuthReason fromCode(String code) {
        // Codes "0" to "5" map to _0 to _5; any other string, or null, returns null instead of a
        // default such as _0.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
