/*
 * Records risk follow-up state as "1" followed up or "2" new risk after follow-up; no constant has
 * "0", and each serializes as its code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 风险处理状态
 */
public enum RiskHandleStatus {
    _1("1", "已跟进"),
    _2("2", "跟进后新增风险");

    @JsonValue
    private final String code;
    private final String desc;

    RiskHandleStatus(String code, String desc) {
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
    public static RiskHandleStatus fromCode(String code) {
        // fromCode("0") returns null, so a record without follow-up cannot resolve to a constant
        // here.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
