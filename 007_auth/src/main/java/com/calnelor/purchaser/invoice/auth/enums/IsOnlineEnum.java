/*
 * Online flag for a tax device. Each constant pairs the stored code "1" or "0" with a Chinese
 * label, both read through the getters.
 */
package com.calnelor.purchaser.invoice.auth.enums;

/**
 * 税盘（设备）是否在线，勾选校验结果按公司给出。
 */
public enum IsOnlineEnum {
    ONLINE("1", "在线"),
    NOT_ONLINE("0", "不在线");

    IsOnlineEnum(String code, String description) {
        this.code = code;
        this.description = description;
    }

    private final String code;
    private final String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
