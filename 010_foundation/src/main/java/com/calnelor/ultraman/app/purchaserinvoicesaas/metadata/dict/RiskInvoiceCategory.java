/*
 * Classifies invoice risk as "-1" no risk, "0" risk invoice or "1" suspicious invoice; each
 * constant serializes and prints as its code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 风险发票类别
 */
public enum RiskInvoiceCategory {
    /**
     * Java identifiers cannot contain '-', so the constant for code "-1" is named __1;
     * fromCode("-1") returns it, and its ordinal is 0.
     */
    __1("-1", "无风险"),
    _0("0", "风险发票"),
    _1("1", "疑点发票");

    @JsonValue
    private final String code;
    private final String desc;

    RiskInvoiceCategory(String code, String desc) {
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
    public static RiskInvoiceCategory fromCode(String code) {
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
