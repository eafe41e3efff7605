/*
 * Bookkeeping states with integer codes 0 to 2. code() and value() return the same number, and
 * fromValue maps it back.
 */
package com.calnelor.purchaser.invoice.open.enums;

import java.util.stream.Stream;

/**
 * 记账状态
 */
public enum ChargeUpStatus {
    NOT_CHARGE_UP(0,"未记账"),
    CHARGE_UP(1,"已记账"),
    FAIL_CHARGE_UP(2,"记账失败");

    private final Integer code;
    private final String msg;

    private ChargeUpStatus(Integer code, String msg) {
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
     * Linear scan with Integer.equals: 2 finds FAIL_CHARGE_UP, while null or 3 returns null.
     */
    public static ChargeUpStatus fromValue(Integer code){
         return  Stream.of(ChargeUpStatus.values())
                 .filter(t -> t.value().equals(code))
                 .findFirst()
                 .orElse(null);
    }

}
