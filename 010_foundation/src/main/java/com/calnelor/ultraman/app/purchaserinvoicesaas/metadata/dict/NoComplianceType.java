/*
 * Enumerates non-compliance types, codes "0" (none) up to "14", covering buyer mismatches, seller
 * and goods risks and several exception types; each serializes as its code.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 不合规类型
 */
public enum NoComplianceType {
    _0("0", "无"),
    _1("1", "购方名称不一致"),
    _2("2", "购方地址电话不一致"),
    _3("3", "购方开户行及账号不一致"),
    _4("4", "销方黑名单"),
    _5("5", "销方名称含敏感词"),
    _6("6", "发票状态异常"),
    _7("7", "购方公司不存在"),
    _8("8", "手动添加风险"),
    /**
     * No constant has code "9", so numbering jumps from _8 to _10; _10 therefore has ordinal 9 and
     * fromCode("9") returns null.
     */
    _10("10", "货物名称含敏感词"),
    _11("11", "自定义预警"),
    _12("12", "勾选异常"),
    _13("13", "抵扣异常"),
    _14("14", "转交异常");

    @JsonValue
    private final String code;
    private final String desc;

    NoComplianceType(String code, String desc) {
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
    public static NoComplianceType fromCode(String code) {
        // Two-digit codes compare as whole strings, so "1" matches _1 only, not _10 or _11.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
