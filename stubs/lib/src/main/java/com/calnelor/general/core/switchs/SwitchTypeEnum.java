package com.calnelor.general.core.switchs;

/**
 * Stand-in for the general library's named feature switches.
 */
public enum SwitchTypeEnum {
    ALL_ELECTRIC("all-electric"),
    NEW_INVOICE_POOL("new-invoice-pool");

    private final String code;

    SwitchTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
