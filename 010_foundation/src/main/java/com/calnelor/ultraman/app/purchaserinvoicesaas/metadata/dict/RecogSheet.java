/*
 * Names the copy of an invoice an image shows, codes "0" none, "1" invoice copy, "2" deduction
 * copy, "3" stub and "4" bookkeeping copy; serialized as the code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 影像联次
 */
public enum RecogSheet {
    _0("0", "无"),
    _1("1", "发票联"),
    _2("2", "抵扣联"),
    _3("3", "存根联"),
    _4("4", "记账联");

    @JsonValue
    private final String code;
    private final String desc;

    RecogSheet(String code, String desc) {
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
    public static RecogSheet fromCode(String code) {
        // Each call builds a stream over values(), which clones the constant array; only "0" to
        // "4" resolve, anything else gives null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
