/*
 * Represents the issued-on-behalf flag, code "1" for issued on behalf and "0" otherwise; the code
 * string is the JSON form and the toString result.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 代开标识
 */
public enum IssueFlag {
    _0("0", "非代开"),
    _1("1", "代开");

    @JsonValue
    private final String code;
    private final String desc;

    IssueFlag(String code, String desc) {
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
        // Returning code means string concatenation or logging prints "0" or "1", not the constant
        // name, so name() is needed to get "_0".
        return code;
    }

    /** The constant with this code, or null. */
    public static IssueFlag fromCode(String code) {
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
