package com.calnelor.purchaser.invoice.foundation.enums;

/**
 * 统计类型: COUNT counts the rows, SUM also adds up the amounts.
 */
public enum StatisticsTypeEnum {
    COUNT("COUNT", "计数"),
    SUM("SUM", "求和");

    private final String code;
    private final String desc;

    StatisticsTypeEnum(String code, String desc) {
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
