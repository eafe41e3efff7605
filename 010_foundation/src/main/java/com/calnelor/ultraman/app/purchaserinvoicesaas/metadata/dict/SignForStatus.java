/*
 * Tracks sign-for status with "0" none, "1" not signed, "2" signed and "3" sign failed; the code
 * string is both the JSON value and the toString result.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 签收状态
 */
public enum SignForStatus {
    _0("0", "无"),
    _1("1", "未签收"),
    _2("2", "已签收"),
    _3("3", "签收失败");

    @JsonValue
    private final String code;
    private final String desc;

    SignForStatus(String code, String desc) {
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
    public static SignForStatus fromCode(String code) {
        // Codes "0" to "3" resolve to _0 to _3; anything else, null included, returns null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
