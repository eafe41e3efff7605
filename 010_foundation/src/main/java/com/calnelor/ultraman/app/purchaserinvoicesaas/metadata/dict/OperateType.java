/*
 * Lists fifteen operation types, codes "1" to "15", covering selection, ticket return, image and
 * invoice deletion, risk handling, sync and exception hand-over; each serializes as its code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 操作类型
 */
public enum OperateType {
    /**
     * Codes start at "1", so each constant's ordinal is one less than its code: _1 is ordinal 0,
     * _15 ordinal 14.
     */
    _1("1", "勾选操作"),
    _2("2", "退票"),
    _3("3", "删除影像"),
    _4("4", "删除发票"),
    _5("5", "手动验真"),
    _6("6", "风险发票跟进"),
    _7("7", "风险发票手动添加"),
    _8("8", "风险发票解除管控"),
    _9("9", "风险发票自动管控"),
    _10("10", "取消退票"),
    _11("11", "下载影像"),
    _12("12", "修改业务类型"),
    _13("13", "提交影像"),
    _14("14", "底账同步"),
    _15("15", "发票转交异常");

    @JsonValue
    private final String code;
    private final String desc;

    OperateType(String code, String desc) {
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
    public static OperateType fromCode(String code) {
        // fromCode("0") returns null because no operation uses code "0".
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
