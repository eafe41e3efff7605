/*
 * Pairs fields of the invoice main entity with the dictionary code used as their default value,
 * both read from metadata constants when the enum is initialised; fromCode lets a caller find the
 * default for a given field code.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceColor;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IssueFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SaleListFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SpecialInvoiceFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import java.util.stream.Stream;

/**
 * 发票主表字段默认值枚举
 *
 */
public enum FieldDefaultValueEnum {
    /**
     * 发票状态
     */
    ISSUE_FLAG(EntityMeta.InvoiceMain.ISSUE_FLAG.code(), IssueFlag._0.code()),
    /**
     * 特殊发票标记
     */
    SPECIAL_INVOICE_FLAG(EntityMeta.InvoiceMain.SPECIAL_INVOICE_FLAG.code(), SpecialInvoiceFlag._0.code()),
    /**
     * 销项清单标志
     */
    SALE_LIST_FLAG(EntityMeta.InvoiceMain.SALE_LIST_FLAG.code(), SaleListFlag._0.code()),
    /**
     * 蓝红字发票标志
     */
    INVOICE_COLOR(EntityMeta.InvoiceMain.INVOICE_COLOR.code(), InvoiceColor._1.code());

    private final String fieldCode;

    /**
     * A dictionary code rather than a display value: INVOICE_COLOR takes the code of
     * InvoiceColor._1, and the other three take the code of their dictionary's _0 entry.
     */
    private final String defaultValue;

    FieldDefaultValueEnum(String fieldCode, String defaultValue) {
        this.fieldCode = fieldCode;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the first constant whose field code equals the argument, or null for a field without
     * a default and for a null argument.
     */
    public static FieldDefaultValueEnum fromCode(String fieldCode) {
        return Stream.of(values())
                .filter(value -> value.fieldCode.equals(fieldCode))
                .findFirst()
                .orElse(null);
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
