/*
 * Lists categories of callbacks from the tax authority, each with a lookup code, a Chinese label
 * and the queue name held in sqsQueue. fromCode finds a constant by exact, case-sensitive code and
 * returns null when none matches.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import java.util.stream.Stream;

/**
 * 国税回调业务分类
 */
public enum TaxCallbackTypeEnum {
    CHECK("auth", "底账勾选", "purchaser-invoice-monitor-auth-callback-queue"),
    STATISTICS("statistics", "统计认证", ""),
    JKS_CHECK("jks-auth", "缴款书勾选", ""),
    NCP("ncp", "农产品", "purchaser-invoice-monitor-ncp-result-queue"),
    NCPJJKC("ncpjjkc", "农产品加计扣除", "purchaser-invoice-monitor-ncp-jjkc-result-queue"),
    ENTRY("entry", "入账",  "purchaser-invoice-entry-result");


    private final String code;

    private final String desc;

    /**
     * Queue name read through getSqsQueue; not every constant has a non-empty one, so a caller
     * cannot count on a usable name.
     */
    private final String sqsQueue;

    TaxCallbackTypeEnum(String code, String desc, String sqsQueue) {
        this.code = code;
        this.desc = desc;
        this.sqsQueue = sqsQueue;
    }
    public static TaxCallbackTypeEnum fromCode(String code) {
        return Stream.of(TaxCallbackTypeEnum.values())
                .filter(t->t.code.equals(code))
                .findFirst().orElse(null);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getSqsQueue() {
        return sqsQueue;
    }
}
