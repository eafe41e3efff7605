/*
 * Names where a file came from, each a string code with a Chinese label. JSON output and toString
 * give the code, and fromCode resolves a code to its constant.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 文件来源
 */
public enum FileOrigin {
    _0("0", "无"),
    _1("1", "影像文件"),
    _2("2", "版式文件"),
    _3("3", "销方上传"),
    /**
     * The codes skip "4" and "5", so fromCode returns null for either.
     */
    _6("6", "税局采集");

    @JsonValue
    private final String code;
    private final String desc;

    FileOrigin(String code, String desc) {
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
    public static FileOrigin fromCode(String code) {
        // The lookup is a declaration-order scan with exact matching. An unknown or null code
        // returns null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
