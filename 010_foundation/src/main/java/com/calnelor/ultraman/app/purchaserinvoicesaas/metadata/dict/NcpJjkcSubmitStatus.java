/*
 * Gives the submission state of an agricultural additional deduction, codes "0" not submitted, "1"
 * submitting, "2" failed, "3" succeeded; serialized as the code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 农产品加计扣除提交状态
 */
public enum NcpJjkcSubmitStatus {
    _0("0", "未提交"),
    _1("1", "提交中"),
    /**
     * Failure precedes success here, so code "2" means failed and "3" succeeded, and the numeric
     * order of codes does not track progress.
     */
    _2("2", "提交失败"),
    _3("3", "提交成功");

    @JsonValue
    private final String code;
    private final String desc;

    NcpJjkcSubmitStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String code() {
        return code;
    }

    public String desc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return code;
    }

    /** The constant with this code, or null. */
    public static NcpJjkcSubmitStatus fromCode(String code) {
        // Unknown codes and null give null.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
