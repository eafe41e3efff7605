/*
 * Expense-report states with string codes "0" not reported, "1" reported and "2" cancelled. The
 * code is both the JSON form and the toString result.
 */
package com.calnelor.purchaser.invoice.open.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 报账状态
 */
public enum ReportStatus {
    _0("0","未报账"),
    _1("1","已报账"),
    _2("2","取消报账");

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

    private ReportStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String toString() {
        return this.code;
    }    

    /**
     * Exact, case-sensitive string match against each code; null or anything outside "0" to "2"
     * returns null.
     */
    public static ReportStatus fromCode(String code){
        return  Stream.of(ReportStatus.values())
        .filter(t -> t.code().equals(code))
        .findFirst()
        .orElse(null);

    }
}
