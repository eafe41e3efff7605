/*
 * Matching modes keyed by integer codes 0 (automatic), 1 (manual) and 2 (forced). They are
 * resolved by fromCode and read through the getters.
 */
package com.calnelor.purchaser.invoice.open.enums;

import java.util.stream.Stream;

/**
 * 配单类型
 */
public enum MatchTypeEnum {

    AUTO_MATCH(0,"自动匹配"),
    MANUAL_MATCH(1,"手工匹配"),
    FORCE_MATCH(2,"强制匹配");

    private final Integer code;

    private final String desc;

    private MatchTypeEnum(Integer code, String desc)
    {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Uses Integer.equals on each constant's code, so null or an out-of-range value such as 3
     * yields null.
     */
    public static MatchTypeEnum fromCode(Integer code)
    {
        return Stream.of(MatchTypeEnum.values())
                .filter(t -> t.code.equals(code))
                .findFirst()
                .orElse(null);
    }

    public Integer getCode()
    {
        return code;
    }

    public String getDesc()
    {
        return desc;
    }

}
