/*
 * Tracks write-off status as "0" none, "1" partial or "2" complete; @JsonValue makes the code
 * string the serialized form, and toString returns it too.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 核销状态
 */
public enum SaleConfirmStatus {
    _0("0", "未核销"),
    _1("1", "部分核销"),
    _2("2", "已核销");

    @JsonValue
    private final String code;
    private final String desc;

    SaleConfirmStatus(String code, String desc) {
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
    public static SaleConfirmStatus fromCode(String code) {
        // Only the three codes resolve; "3", "-1" or null return null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
