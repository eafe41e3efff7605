/*
 * Lists the tax-rate types as string codes "0" to "4" with Chinese labels. Jackson and toString
 * render a constant as its code, and fromCode maps a code back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 税率类型
 */
public enum TaxRateType {
    _0("0", "非零税率"),
    _1("1", "出口退税"),
    _2("2", "免税"),
    _3("3", "不征税"),
    _4("4", "普通零税率");

    @JsonValue
    private final String code;
    private final String desc;

    TaxRateType(String code, String desc) {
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
    public static TaxRateType fromCode(String code) {
        // A linear scan with exact equality, so "5", "00" or null give null rather than an
        // exception.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
