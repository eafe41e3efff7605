/*
 * Names the ways an invoice can be checked or unchecked, each a string code with a Chinese label.
 * The code drives JSON output and toString, and fromCode reverses the mapping.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 勾选方式
 */
public enum AuthStyle {
    _0("0", "无"),
    _10("10", "平台手工勾选"),
    _12("12", "税局勾选"),
    _13("13", "平台自动勾选"),
    _22("22", "税局取消勾选");

    @JsonValue
    private final String code;
    private final String desc;

    AuthStyle(String code, String desc) {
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

    /**
     * This returns the code, not the name, so string concatenation with _12 gives "12" rather than
     * "_12".
     */
    @Override
    public String toString() {
        return code;
    }

    /** The constant with this code, or null. */
    public static AuthStyle fromCode(String code) {
        // Unknown codes such as "11" return null, so callers must handle a missing constant.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
