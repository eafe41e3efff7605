/*
 * Lock state with two string codes, "0" and "1". Jackson writes the code and toString returns it
 * too, so string concatenation shows "1" rather than the constant name.
 */
package com.calnelor.purchaser.invoice.open.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 挂起状态
 */
public enum HangStatus {
    _0("0","未锁定"),
    _1("1","已锁定")
    ;
    private @JsonValue
    final String code;
    private final String desc;

    public String getCode() {
        return code;
    }
    public String getDesc() {
        return desc;
    }

    public String code(){
        return this.code;
    }
    public String desc(){
        return this.desc;
    }

    private HangStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String toString() {
        return this.code;
    }

    /**
     * Use this rather than valueOf, which matches constant names; here null or any code other than
     * "0" or "1" returns null.
     */
    public static HangStatus fromCode(String code){
        return  Stream.of(HangStatus.values())
        .filter(t -> t.code.equals(code))
        .findFirst()
        .orElse(null);

    }
}
