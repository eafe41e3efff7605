/*
 * Classifies agricultural invoices as "0" none, "1" self-produced sales invoice or "2" special
 * invoice bought from a small-scale taxpayer at 3%; code is the serialized form.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 农产品发票类型
 */
public enum NcpType {
    _0("0", "无"),
    _1("1", "自产农产品销售发票"),
    _2("2", "从小规模处购进的3%农产品专票");

    @JsonValue
    private final String code;
    private final String desc;

    NcpType(String code, String desc) {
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
    public static NcpType fromCode(String code) {
        // Input must equal the code exactly; "01" or " 2" return null, as does a null argument.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
