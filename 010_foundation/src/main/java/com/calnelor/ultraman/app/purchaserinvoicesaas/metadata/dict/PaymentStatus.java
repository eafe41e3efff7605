/*
 * Records payment progress with codes "0" unpaid, "1" partly paid and "2" paid; the code string is
 * what Jackson writes and toString returns.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 付款状态
 */
public enum PaymentStatus {
    _0("0", "未付款"),
    _1("1", "部分付款"),
    _2("2", "已付款");

    @JsonValue
    private final String code;
    private final String desc;

    PaymentStatus(String code, String desc) {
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
    public static PaymentStatus fromCode(String code) {
        // Matching uses String.equals, so codes are case- and whitespace-sensitive; an unmatched
        // code or null yields null, which callers must handle.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
