/*
 * Enumerates the sources whose events trigger a downstream send, each with a number from 1 to 9
 * and a Chinese label; no lookup by code is defined, so callers compare against getCode
 * themselves.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

/**
 * 下发触发源 枚举
 */
public enum TriggerSendEnum {
    // 1.验真来源触发下发，2.底账来源触发下发，3.协同直连触发下发 ,4.协同抽取触发下发，5.协同手工回填触发下发，6.影像识别触发下发，7.票税助手触发下发，8.接口上传触发下发，9.openApi接口更新传触发下发

    VERIFY_ORIGIN_TRIGGER(1, "验真来源触发下发"),
    TAX_EL_ORIGIN_TRIGGER(2, "底账来源触发下发"),
    SELLER_DIRECT_TRIGGER(3, "协同直连触发下发"),
    SELLER_EXTRACT_TRIGGER(4, "协同抽取触发下发"),
    SELLER_MANUAL_TRIGGER(5, "协同手工回填触发下发"),

    RECOGNIZE_ORIGIN_TRIGGER(6, "影像识别触发下发"),
    PURCHASER_ASSIST_TRIGGER(7, "票税助手触发下发"),
    OUTER_INTERFACE_TRIGGER(8, "接口上传触发下发"),
    OPEN_API_TRIGGER(9, "openApi接口更新传触发下发");

    private final Integer code;
    private final String desc;

    /**
     * The int argument is boxed into the Integer field.
     */
    TriggerSendEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

}
