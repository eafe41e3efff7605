/*
 * Lists the sources an invoice can come from, thirteen string codes from "1" to "13", each with a
 * Chinese label. The code is the JSON form and the toString output, and fromCode maps a code back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 发票来源
 */
public enum InvoiceOrig {
    _1("1", "验真"),
    _2("2", "底账"),
    _3("3", "协同直连"),
    _4("4", "协同抽取"),
    _5("5", "协同手工回填"),
    _6("6", "影像识别"),
    _7("7", "票税助手"),
    _8("8", "接口上传"),
    /**
     * Per its label, "9" means no source. It is still an ordinary constant and is returned only
     * when the code is exactly "9".
     */
    _9("9", "无"),
    _10("10", "农产品同步"),
    _11("11", "文件导入"),
    _12("12", "税局发票归集"),
    _13("13", "农产品加计扣除同步");

    @JsonValue
    private final String code;
    private final String desc;

    InvoiceOrig(String code, String desc) {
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
    public static InvoiceOrig fromCode(String code) {
        // Whole-string matching keeps "1" apart from "10" through "13". Null, "0" and anything
        // past "13" return null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
