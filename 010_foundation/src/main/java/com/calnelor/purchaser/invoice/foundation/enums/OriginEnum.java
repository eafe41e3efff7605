/*
 * Two origin values, "openApi" and "page", exposed through EnumValue.getValue().
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import com.calnelor.general.utils.EnumValue;

public enum OriginEnum implements EnumValue<String> {
    OPEN_API("openApi"),
    PAGE("page");

    private final String value;

    OriginEnum(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
