/*
 * Binding state between an invoice and business orders, using integer codes 0 and 2, with fromCode
 * mapping a code back to its constant.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import java.util.stream.Stream;

/**
 * 发票与业务单关联状态
 */
public enum AssociateStatusEnum {
    Associate_0(0, "全解绑"),
    Associate_2(2, "绑定");

    private final Integer code;
    private final String desc;

    AssociateStatusEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * An unknown or null code returns null.
     */
    public static AssociateStatusEnum fromCode(Integer code) {
        // Compares with equals rather than ==, so boxed codes match by value; for example,
        // fromCode(1) gives null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
