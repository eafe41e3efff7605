/*
 * Receipt sign-off states with string codes "0" to "3", where "0" means none. The code is both the
 * JSON value and the toString result.
 */
package com.calnelor.purchaser.invoice.open.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 签收状态
 */
public enum SignForStatus {
    _0("0","无"),
    _1("1","未签收"),
    _2("2","已签收"),
    _3("3","签收失败");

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

    private SignForStatus(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String toString() {
        return this.code;
    }    

    /**
     * Reads the code field directly and compares with equals, so null or any code other than "0"
     * to "3" returns null.
     */
    public static SignForStatus fromCode(final String code){
        return  Stream.of(SignForStatus.values())
        .filter(t -> t.code.equals(code))
        .findFirst()
        .orElse(null);

    }
}
