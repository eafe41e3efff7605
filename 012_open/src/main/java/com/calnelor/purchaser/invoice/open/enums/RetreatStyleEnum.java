/*
 * Labels for how a return request was started, either from a page or an interface, each exposed
 * only through getValue.
 */
package com.calnelor.purchaser.invoice.open.enums;

public enum RetreatStyleEnum {
    /** 请求方式*/
    EMPTY(""),
    /** 页面发起*/
    PAGE("页面发起"),
    /** 接口发起 */
    INTERFACE("接口发起"),
    ;
    private final String value;

    private RetreatStyleEnum(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
