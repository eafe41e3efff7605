/*
 * Lists the actions a business document can undergo, each with a lower-case code and a
 * description.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 业务单据动作枚举
 *
 */
public enum BizOrderDeliveryAction {
    UPLOAD("upload","单据上传"),
    INVALID("invalid","单据作废"),
    ISSUE("issue","单据已开票");

    /**
     * Jackson writes a constant as this code, so UPLOAD serializes as "upload"; toString returns
     * the same value.
     */
    @JsonValue
    private final String code;
    private final String desc;


    public String getCode() {
        return code;
    }


    public String getDesc() {
        return desc;
    }

    public String code() {
        return code;
    }


    public String desc() {
        return desc;
    }

    BizOrderDeliveryAction(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }


    @Override
    public String toString() {
        return code;
    }


    /**
     * Exact, case-sensitive match on code: "upload" gives UPLOAD, while "UPLOAD", unknown values
     * and null give null.
     */
    public static BizOrderDeliveryAction fromCode(String code) {
        return Stream.of(values())
                .filter(bean -> bean.code().equals(code))
                .findFirst()
                .orElse(null);
    }

}
