package com.calnelor.xplatframework.enums;

/**
 * Stand-in for the framework's delete flag: NO ("0") marks a live record, YES ("1") a deleted one.
 */
public enum DeleteFlagEnum {
    NO("0"),
    YES("1");

    private final String code;

    DeleteFlagEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
