/*
 * Return state as integer 0 (not returned) or 1 (returned). code() and value() are the same
 * number, and fromValue maps it back.
 */
package com.calnelor.purchaser.invoice.open.enums;

import java.util.stream.Stream;

/**
 * 退回状态
 */
public enum RetreatStatusEnum {
    NOT_RETREAT(0,"未退"),
    RETREAT(1,"已退");

    private final Integer code;
    private final String msg;

    private RetreatStatusEnum(final Integer code, final String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer code() {
        return this.code;
    }

    public String msg(){
        return this.msg;
    }

    public Integer value() {
        return this.code;
    }

    /**
     * Uses Integer.equals per constant, so any value other than 0 or 1, including null, returns
     * null.
     */
    public static RetreatStatusEnum fromValue(final Integer code){
         return  Stream.of(RetreatStatusEnum.values())
                 .filter(t -> t.value().equals(code))
                 .findFirst()
                 .orElse(null);
    }

}
