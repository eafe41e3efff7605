package com.calnelor.billing.data.api.enums;

/**
 * Stand-in for the billing data library's invoice types, each with the invoice-type code it
 * stands for; NORMAL covers any other type.
 */
public enum InvoiceType {
    S("S"),
    SE("SE"),
    V("V"),
    CB("CB"),
    CT("CT"),
    QS("QS"),
    SZ("SZ"),
    NORMAL("");

    private final String type;

    InvoiceType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
