/*
 * Lists the two cooperate flag codes "0" and "1". The constants are the codes prefixed with an
 * underscore because a Java name cannot start with a digit.
 */
package com.calnelor.purchaser.invoice.open.enums;

/**
 * 协同标识
 */
public enum CooperateFlag {
    /** 非协同 */
    _0("0", "非协同"),
    /** 协同 */
    _1("1", "协同");

    private final String code;
    private final String desc;

    CooperateFlag(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
