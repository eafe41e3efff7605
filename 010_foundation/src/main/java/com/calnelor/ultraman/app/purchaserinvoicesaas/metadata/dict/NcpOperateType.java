/*
 * Names two agricultural-invoice operation types, code "1" for handling and "3" for additional
 * deduction; each constant serializes and prints as its code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 农产品发票操作类型
 */
public enum NcpOperateType {
    _1("1", "农产品发票处理"),
    /**
     * There is no code "2", so fromCode("2") returns null, and _3 has ordinal 1 rather than 3.
     */
    _3("3", "农产品发票加计扣除");

    @JsonValue
    private final String code;
    private final String desc;

    NcpOperateType(String code, String desc) {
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
    public static NcpOperateType fromCode(String code) {
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
