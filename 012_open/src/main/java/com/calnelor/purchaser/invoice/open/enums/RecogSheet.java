/*
 * Invoice copy types under string codes "0" to "4", where "0" means none. Jackson writes the code
 * and toString returns it.
 */
package com.calnelor.purchaser.invoice.open.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 认证联
 */
public enum RecogSheet {
    _0("0","无"),
    _1("1","发票联"),
    _2("2","抵扣联"),
    _3("3","存根联"),
    _4("4","记账联");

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

    private RecogSheet(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String toString() {
        return this.code;
    }    

    /**
     * Scans values() in declaration order for an exact code match; a code outside "0" to "4", or
     * null, gives null.
     */
    public static RecogSheet fromCode(final String code){
        return  Stream.of(RecogSheet.values())
        .filter(t -> t.code().equals(code))
        .findFirst()
        .orElse(null);

    }
}
