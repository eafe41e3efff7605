/*
 * Marks a record as normal or deleted by string code. The code is the JSON value and the toString
 * result, and fromCode turns it back into a constant.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 数据状态
 */
public enum DataStatus {
    _1("1", "正常"),
    /**
     * Per its label, "2" marks deletion.
     */
    _2("2", "已删除");

    @JsonValue
    private final String code;
    private final String desc;

    DataStatus(String code, String desc) {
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
    public static DataStatus fromCode(String code) {
        // Codes other than "1" and "2" return null. "0" is not a valid code here.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
