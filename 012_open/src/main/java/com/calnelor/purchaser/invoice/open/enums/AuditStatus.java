/*
 * Audit states keyed by fixed string codes. Jackson serializes each constant as its code, and
 * toString also returns the code.
 */
package com.calnelor.purchaser.invoice.open.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 审核状态
 */
public enum AuditStatus {
    _0("0","未审核"),
    _1("1","审核通过"),
    _2("2","审核不通过")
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

    private AuditStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String toString() {
        return this.code;
    }    

    /**
     * Calls equals on each constant's own code, so null or an unknown code such as "3" returns
     * null instead of throwing.
     */
    public static AuditStatus fromCode(String code){
        return  Stream.of(AuditStatus.values())
        .filter(t -> t.code().equals(code))
        .findFirst()
        .orElse(null);

    }
}
