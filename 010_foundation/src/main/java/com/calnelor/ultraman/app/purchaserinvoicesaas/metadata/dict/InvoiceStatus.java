/*
 * Invoice states with string codes and Chinese labels. The code is the JSON value and the toString
 * result, and fromCode turns a code back into a constant.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 发票状态
 */
public enum InvoiceStatus {
    _1("1", "正常"),
    _2("2", "作废"),
    _3("3", "红冲"),
    _4("4", "全电红冲"),
    _5("5", "部分红冲"),
    /**
     * Codes "6" and "7" are not defined, so fromCode returns null for them.
     */
    _8("8", "异常");

    @JsonValue
    private final String code;
    private final String desc;

    InvoiceStatus(String code, String desc) {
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
    public static InvoiceStatus fromCode(String code) {
        // Scans in declaration order. An unmatched or null code gives null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
