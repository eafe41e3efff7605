/*
 * Tells how an image was deleted, code "0" through an interface call or "1" manually; each
 * constant serializes and prints as its code string.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 影像删除方式
 */
public enum RecogDeleteWay {
    _0("0", "接口删除"),
    _1("1", "手动删除");

    @JsonValue
    private final String code;
    private final String desc;

    RecogDeleteWay(String code, String desc) {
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
    public static RecogDeleteWay fromCode(String code) {
        // Linear scan over the two constants; unknown or null codes return null rather than
        // throwing.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
