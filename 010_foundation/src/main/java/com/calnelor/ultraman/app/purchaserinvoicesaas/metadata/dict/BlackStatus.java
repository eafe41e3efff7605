/*
 * Gives each blacklist state of a party a string code and a Chinese label. Jackson and toString
 * emit the code, and fromCode looks a constant up by it.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 失信状态
 */
public enum BlackStatus {
    _0("0", "正常"),
    _1("1", "系统黑名单"),
    _2("2", "国税黑名单");

    @JsonValue
    private final String code;
    private final String desc;

    BlackStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Returns the same field as getCode(). The two accessors are interchangeable.
     */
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
    public static BlackStatus fromCode(String code) {
        // An input such as "3", which has no constant, yields null rather than an exception.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
