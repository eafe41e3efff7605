/*
 * Lists the two invoice sources with the lower-case codes sk and qd. Enum.valueOf needs the names
 * SK or QD, and nothing here maps a code back to a constant.
 */
package com.calnelor.purchaser.invoice.open.enums;

/**
 * 发票来源（税控/全电）
 */
public enum TaxInvoiceSource {
    /** 税控发票 */
    SK("sk", "税控"),
    /** 全电发票 */
    QD("qd", "全电");

    private final String code;
    private final String desc;

    TaxInvoiceSource(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
