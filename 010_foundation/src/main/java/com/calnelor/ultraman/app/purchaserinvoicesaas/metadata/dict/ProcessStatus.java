/*
 * Gives task processing states, codes "0" unprocessed, "1" processing, "2" completed and "3"
 * error; @JsonValue makes each constant serialize as its code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 任务处理状态
 */
public enum ProcessStatus {
    _0("0", "未处理"),
    _1("1", "处理中"),
    _2("2", "处理完成"),
    _3("3", "处理异常");

    @JsonValue
    private final String code;
    private final String desc;

    ProcessStatus(String code, String desc) {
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
        // Returning the code lets a constant be concatenated into strings as "2" rather than "_2";
        // name() still gives the constant name.
        return code;
    }

    /** The constant with this code, or null. */
    public static ProcessStatus fromCode(String code) {
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
