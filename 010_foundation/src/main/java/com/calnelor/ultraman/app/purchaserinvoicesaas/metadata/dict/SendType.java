/*
 * Lists push targets: "1" the seller, "2" a business system and "3" collaboration; codes start at
 * "1" and each serializes as its code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 推送类型
 */
public enum SendType {
    _1("1", "推送销方"),
    _2("2", "推送业务系统"),
    _3("3", "推送协同");

    @JsonValue
    private final String code;
    private final String desc;

    SendType(String code, String desc) {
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
    public static SendType fromCode(String code) {
        // Ordinals run one below the codes, _1 at 0 to _3 at 2, so fromCode matches strings rather
        // than indexing values().
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
