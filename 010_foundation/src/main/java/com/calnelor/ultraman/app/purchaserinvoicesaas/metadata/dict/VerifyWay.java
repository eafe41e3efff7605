/*
 * Lists the verification ways as codes "1" to "8" with Chinese labels; no constant carries "0" or
 * "4". A constant serializes and prints as its code, and fromCode maps a code back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 验真方式
 */
public enum VerifyWay {
    _1("1", "手工录入"),
    _2("2", "接口上传"),
    _3("3", "手工查验"),
    _5("5", "文件导入"),
    _6("6", "扫描"),
    _7("7", "认证触发"),
    _8("8", "手动验真");

    @JsonValue
    private final String code;
    private final String desc;

    VerifyWay(String code, String desc) {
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
    public static VerifyWay fromCode(String code) {
        // "0", "4" and null all give null, as does any code that does not match a constant's
        // string exactly.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
