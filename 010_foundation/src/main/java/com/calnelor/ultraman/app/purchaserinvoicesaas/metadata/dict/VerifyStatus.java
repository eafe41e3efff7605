/*
 * Lists the verification states as codes "0" to "4" with Chinese labels. A constant serializes and
 * prints as its code, and fromCode maps a code back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 验真状态
 */
public enum VerifyStatus {
    _0("0", "未验真"),
    _1("1", "验真失败"),
    _2("2", "验真中"),
    _3("3", "验真成功"),
    _4("4", "勾选认证");

    @JsonValue
    private final String code;
    private final String desc;

    VerifyStatus(String code, String desc) {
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
    public static VerifyStatus fromCode(String code) {
        // Exact string equality: "3" gives _3, while "5", "03" and null give null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
