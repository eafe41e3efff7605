/*
 * Tracks reimbursement with codes "0" not reimbursed, "1" in progress, "2" reimbursed and "3"
 * failed; each constant serializes and prints as its code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 报销状态
 */
public enum ReimbursementStatus {
    _0("0", "未报销"),
    _1("1", "报销中"),
    _2("2", "已报销"),
    _3("3", "报销失败");

    @JsonValue
    private final String code;
    private final String desc;

    ReimbursementStatus(String code, String desc) {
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
    public static ReimbursementStatus fromCode(String code) {
        // Unmatched input such as "4", or null, returns null because no constant's code equals it.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
