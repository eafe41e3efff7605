package com.calnelor.xplatframework.enums;

/**
 * Stand-in for the framework's delete flag: NO ("0") marks a live record.
 */
public enum DeleteFlagEnum {
    NO("0");

    private final String code;

    DeleteFlagEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
