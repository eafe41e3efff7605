/*
 * Order-matching states keyed by the string codes "0", "1", "2" and "4". fromCode maps a code back
 * to its state, and the getters expose the code and description.
 */
package com.calnelor.purchaser.invoice.open.enums;

import java.util.stream.Stream;

/**
 * 配单状态
 */
public enum MatchStatusEnum {

    NO_MATCH("0","未匹配"),
    MATCHING("1","匹配中"),
    MATCHED("2","已匹配"),
    MATCH_CONFIRM("4","待确认");

    private final String code;

    private final String desc;

    private MatchStatusEnum(final String code, final String desc)
    {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Each constant's code is compared with equals. "3" is unassigned, so it returns null, as do
     * null and any other unlisted code.
     */
    public static MatchStatusEnum fromCode(final String code)
    {
        return Stream.of(MatchStatusEnum.values())
                .filter(t -> t.code.equals(code))
                .findFirst()
                .orElse(null);
    }

    public String getCode()
    {
        return code;
    }

    public String getDesc()
    {
        return desc;
    }
}
