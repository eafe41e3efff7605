/*
 * Write-off states with string codes "0" none, "1" partial and "2" full. Jackson serializes the
 * code and toString returns the same string.
 */
package com.calnelor.purchaser.invoice.open.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 核销状态
 */
public enum SaleConfirmStatus {
    _0("0","未核销"),
    _1("1","部分核销"),
    _2("2","已核销");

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

    private SaleConfirmStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String toString() {
        return this.code;
    }    

    /**
     * valueOf would look for names such as "_1", so stored codes must be decoded here; null or an
     * unknown code returns null.
     */
    public static SaleConfirmStatus fromCode(String code){
        return  Stream.of(SaleConfirmStatus.values())
        .filter(t -> t.code().equals(code))
        .findFirst()
        .orElse(null);

    }
}
