/*
 * Defines the audit states, each a string code plus a Chinese label. The code is the JSON form
 * through Jackson and is also what toString returns. fromCode maps a stored code back to its
 * constant.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 审核状态
 */
public enum AuditStatus {
    _0("0", "未审核"),
    _1("1", "审核通过"),
    _2("2", "审核不通过");

    /**
     * Jackson writes the code, not the constant name, so _2 appears in JSON as "2".
     */
    @JsonValue
    private final String code;
    private final String desc;

    AuditStatus(String code, String desc) {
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
    public static AuditStatus fromCode(String code) {
        // This scans the constants in declaration order. A null code matches nothing and returns
        // null without throwing, because the lambda calls equals on the constant's code.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
