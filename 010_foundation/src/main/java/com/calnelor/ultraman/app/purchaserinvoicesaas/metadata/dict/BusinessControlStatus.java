/*
 * Holds the business control states, each keyed by a string code and labelled in Chinese. The code
 * is both the JSON value and the toString result, and fromCode maps it back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 业务管控状态
 */
public enum BusinessControlStatus {
    _0("0", "无需管控"),
    _1("1", "管控中"),
    _2("2", "已解除管控");

    /**
     * With the code marked as the JSON value, _1 is written as "1", not "_1".
     */
    @JsonValue
    private final String code;
    private final String desc;

    BusinessControlStatus(String code, String desc) {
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
    public static BusinessControlStatus fromCode(String code) {
        // A null argument is safe here because equals is called on the constant's code. It simply
        // gives null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
