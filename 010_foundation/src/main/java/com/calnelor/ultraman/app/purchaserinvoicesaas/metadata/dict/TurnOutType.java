/*
 * Lists the input-tax turn-out types as codes "0" to "10" with Chinese labels. A constant
 * serializes and prints as its code, and fromCode maps a code back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 进项转出类型
 */
public enum TurnOutType {
    _0("0", "无"),
    _1("1", "免税项目用"),
    _2("2", "集体福利、个人消费"),
    _3("3", "非正常损失"),
    _4("4", "简易计税方法征税项目用"),
    _5("5", "免抵退税办法不得抵扣的进项税额"),
    _6("6", "纳税检查调减进项"),
    _7("7", "红字专用发票信息表注明的进项税额"),
    _8("8", "上期留抵税额抵减欠税"),
    _9("9", "上期留抵税额退税"),
    _10("10", "其他应作进项税额转出的情形");

    /**
     * Jackson writes the code, so _10 becomes "10" in JSON.
     */
    @JsonValue
    private final String code;
    private final String desc;

    TurnOutType(String code, String desc) {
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
    public static TurnOutType fromCode(String code) {
        // Compares whole strings, so "1" yields _1 and never _10, while "11" or null yield null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
