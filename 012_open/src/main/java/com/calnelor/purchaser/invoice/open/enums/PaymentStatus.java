/*
 * Payment states with string codes "0" unpaid, "1" partly paid and "2" paid. Jackson serializes
 * the code and toString returns it.
 */
package com.calnelor.purchaser.invoice.open.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 付款状态
 */
public enum PaymentStatus {
    _0("0","未付款"),
    _1("1","部分付款"),
    _2("2","已付款");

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

    private PaymentStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String toString() {
        return this.code;
    }    

    /**
     * Because equals is invoked on the constant's code, a null argument simply fails to match.
     * Null, like any unknown code, returns null.
     */
    public static PaymentStatus fromCode(String code){
        return  Stream.of(PaymentStatus.values())
        .filter(t -> t.code().equals(code))
        .findFirst()
        .orElse(null);

    }
}
