/*
 * Match operations keyed by text codes, where "1" starts matching, "2" cancels it and "0" stops
 * it, each with a Chinese description.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

/**
 * 发票匹配操作
 */
public enum MatchOperateEnum {
    CREATE_MATCH("1", "开始匹配"),
    CANCEL_MATCH("2", "取消匹配"),
    STOP_MATCH("0", "中断匹配");

    private final String code;
    private final String desc;

    MatchOperateEnum(String code, String desc) {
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
