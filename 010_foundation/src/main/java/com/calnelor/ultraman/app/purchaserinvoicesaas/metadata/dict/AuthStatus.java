/*
 * Lists the invoice check states by string code and Chinese label. Java names cannot start with a
 * digit, so each constant is its code with a leading underscore. toString and JSON both expose
 * that code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 勾选认证状态
 */
public enum AuthStatus {
    _1("1", "不可勾选"),
    _2("2", "未勾选"),
    _3("3", "勾选中"),
    _4("4", "已勾选"),
    _5("5", "勾选失败"),
    _6("6", "抵扣异常"),
    /**
     * The codes skip "7", so fromCode("7") returns null.
     */
    _8("8", "已确认抵扣");

    @JsonValue
    private final String code;
    private final String desc;

    AuthStatus(String code, String desc) {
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
    public static AuthStatus fromCode(String code) {
        // The match is exact and case-sensitive on the whole string. A code with padding, such as
        // " 4", finds no constant and gives null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
