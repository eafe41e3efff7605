/*
 * Has a single constant; getValue and getDesc expose its numeric value 2 and its description.
 */
package com.calnelor.purchaser.invoice.manage.enums;

/**
 * 配单更新的匹配类型；取消匹配时从发票的业务单号中移除本次业务单号。
 * 取值与匹配操作（MatchOperateEnum）的取消匹配一致。
 */
public enum MatchTypeEnum {

    CANCEL_MATCH(2, "取消匹配");

    private final Integer value;

    private final String desc;

    MatchTypeEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
