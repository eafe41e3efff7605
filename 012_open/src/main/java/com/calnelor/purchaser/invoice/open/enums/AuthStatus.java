/*
 * Check-and-certify states keyed by the string codes "1" to "6" and "8". Serialization and
 * toString both yield the code, and fromCode reverses the mapping.
 */
package com.calnelor.purchaser.invoice.open.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 勾选认证状态
 */
public enum AuthStatus {
    _1("1","不可勾选"),
    _2("2","未勾选"),
    _3("3","勾选中"),
    _4("4","已勾选"),
    _5("5","勾选失败"),
    _6("6","抵扣异常"),
    _8("8","已确认抵扣");;;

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

    private AuthStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String toString() {
        return this.code;
    }    

    /**
     * Exact string match on each constant's code: "7", a padded "08", null or any other unlisted
     * value returns null, so callers must handle a missing constant.
     */
    public static AuthStatus fromCode(final String code){
        return  Stream.of(AuthStatus.values())
        .filter(t -> t.code.equals(code))
        .findFirst()
        .orElse(null);

    }
}
