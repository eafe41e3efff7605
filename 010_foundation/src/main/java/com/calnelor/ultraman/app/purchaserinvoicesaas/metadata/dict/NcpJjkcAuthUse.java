/*
 * Encodes the additional-deduction use of agricultural invoices with codes "0", "2" and "3"; there
 * is no "1" constant.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 农产品加计扣除用途
 */
public enum NcpJjkcAuthUse {
    _0("0", "无"),
    /**
     * With "1" absent, ordinals and codes diverge: _2 has ordinal 1 and _3 ordinal 2, so ordinal()
     * cannot stand in for the code.
     */
    _2("2", "不用于加计"),
    _3("3", "用于加计");

    @JsonValue
    private final String code;
    private final String desc;

    NcpJjkcAuthUse(String code, String desc) {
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
    public static NcpJjkcAuthUse fromCode(String code) {
        // fromCode("1") finds nothing and returns null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
