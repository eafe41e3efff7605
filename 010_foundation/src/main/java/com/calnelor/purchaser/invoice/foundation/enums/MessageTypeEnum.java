/*
 * Kinds of message notice, each with a text code: "simple" for a plain notice, and "excel" and
 * "zip" for notices carrying a file of that kind.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

/**
 * 消息通知类型
 */
public enum MessageTypeEnum {
    SIMPLE_MESSAGE_NOTICE("simple", "普通消息通知"),
    MESSAGE_EXCEL_NOTICE("excel", "Excel文件消息通知"),
    MESSAGE_ZIP_NOTICE("zip", "Zip文件消息通知");

    private final String code;
    private final String desc;

    MessageTypeEnum(String code, String desc) {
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
