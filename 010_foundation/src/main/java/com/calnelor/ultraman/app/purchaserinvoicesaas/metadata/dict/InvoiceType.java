/*
 * Invoice kinds, each a short lower-case letter code with a Chinese label, plus _0 coded "0" for
 * other kinds. Constant names are the upper-case codes. JSON and toString use the code, and
 * fromCode maps a code back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 发票类型
 */
public enum InvoiceType {
    _0("0", "其他"),
    /**
     * The code is lower case even though the constant name is upper case. JSON therefore carries
     * "s", not "S".
     */
    S("s", "增值税专用发票"),
    SE("se", "增值税专用发票（电子）"),
    C("c", "增值税普通发票"),
    CE("ce", "增值税普通发票（电子）"),
    CB("cb", "增值税普通发票（区块链）"),
    JU("ju", "增值税普通发票（卷票）"),
    V("v", "机动车统一销售发票"),
    VS("vs", "二手车统一销售发票"),
    CT("ct", "通行费增值税发票（电子）"),
    QC("qc", "电子发票（普通发票）"),
    QS("qs", "电子发票（增值税专用发票）"),
    CZ("cz", "纸质发票（普通发票）"),
    SZ("sz", "纸质发票（增值税专用发票）");

    @JsonValue
    private final String code;
    private final String desc;

    InvoiceType(String code, String desc) {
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
    public static InvoiceType fromCode(String code) {
        // The lookup is case-sensitive: "se" returns SE, but "SE" returns null. Unknown codes give
        // null rather than _0.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}
