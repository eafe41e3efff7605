/*
 * Two-valued flag for whether a record is synced, coded "0" or "1" with Chinese labels. The code
 * is used for JSON and toString, and fromCode reverses it.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 底账同步标识
 */
public enum ElSyncFlag {
    _0("0", "未同步"),
    _1("1", "已同步");

    @JsonValue
    private final String code;
    private final String desc;

    ElSyncFlag(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Returns the same field as getCode(). Both accessors are kept and give identical results.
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
    public static ElSyncFlag fromCode(String code) {
        // An unmatched or null code gives null, so check the result before dereferencing it.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
