/*
 * Invoice colour coded "1" or "2" with Chinese labels for blue and red. JSON and toString expose
 * the code, and fromCode resolves a stored code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 发票颜色
 */
public enum InvoiceColor {
    _1("1", "蓝字"),
    _2("2", "红字");

    @JsonValue
    private final String code;
    private final String desc;

    InvoiceColor(String code, String desc) {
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
        // Returns the code, so logging or concatenating _2 prints "2".
        return code;
    }

    /** The constant with this code, or null. */
    public static InvoiceColor fromCode(String code) {
        // Codes other than "1" and "2" return null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
