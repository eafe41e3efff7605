/*
 * Models the agricultural-invoice processing state with four codes, "0" unprocessed through "3"
 * failed; @JsonValue makes the code string the serialized form.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 农产品发票处理状态
 */
public enum NcpHandleStatus {
    _0("0", "未处理"),
    _1("1", "处理中"),
    _2("2", "处理成功"),
    _3("3", "处理失败");

    @JsonValue
    private final String code;
    private final String desc;

    NcpHandleStatus(String code, String desc) {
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
    public static NcpHandleStatus fromCode(String code) {
        // A code outside "0" to "3", for example "4", finds no constant and returns null rather
        // than throwing as valueOf would.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
