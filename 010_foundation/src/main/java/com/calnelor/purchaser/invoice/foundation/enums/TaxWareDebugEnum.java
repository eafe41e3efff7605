/*
 * Values of the tax-ware debug flag, where "1" means debug and "2" means debug while the tax
 * period still comes from production.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

/**
 * 税件调试标识(taxware.debug)
 */
public enum TaxWareDebugEnum {
    DEBUG_1("1", "调试"),
    DEBUG_2("2", "调试(税期走正式)");

    private final String value;
    private final String desc;

    TaxWareDebugEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
