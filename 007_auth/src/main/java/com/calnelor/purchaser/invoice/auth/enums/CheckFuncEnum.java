/*
 * Lists the invoice and customs-payment check operations, each holding an integer code, a Chinese
 * description and a display string, and maps a code back to its constant. The display strings are
 * not unique: DEDUCT_CHECK and FORCE_DEDUCT_CHECK both show "1", so a display value cannot
 * identify a constant on its own.
 */
package com.calnelor.purchaser.invoice.auth.enums;

public enum CheckFuncEnum {
    DEDUCT_CHECK(1, "发票抵扣勾选", "1"),
    UN_DEDUCT_CHECK(2, "发票不抵扣勾选", "2"),
    CANCEL_CHECK(3, "发票撤销勾选", "10"),
    FORCE_DEDUCT_CHECK(4, "发票强制抵扣勾选", "1"),
    FORCE_UN_DEDUCT_CHECK(5, "发票强制不抵扣勾选", "2"),
    DRAWBACK_CHECK(6, "发票退税勾选", "退税勾选"),
    FORCE_DRAWBACK_CHECK(7, "发票强制退税勾选", "强制退税勾选"),
    CANCEL_DRAWBACK_CHECK(8, "发票撤销退税勾选", "撤销退税勾选"),
    JKS_DEDUCT_CHECK(21, "海关缴款书抵扣勾选", "缴款书抵扣勾选"),
    JKS_CANCEL_CHECK(22, "海关缴款书撤销勾选", "缴款书撤销勾选"),
    JKS_DRAWBACK_CHECK(23, "海关缴款书退税勾选", "缴款书退税勾选"),
    JKS_CANCEL_DRAWBACK_CHECK(24, "海关缴款书撤销退税勾选", "缴款书撤销退税勾选"),
    BatchCheck(40, "批量勾选", "批量勾选"),
    ImportBatchCheck(50, "导入批量勾选", "导入批量勾选");


    CheckFuncEnum(int value, String description, String display) {
        this.value = value;
        this.description = description;
        this.display = display;
    }

    /**
     * Scans every constant in declaration order. The codes 1–8, 21–24, 40 and 50 are all distinct,
     * so at most one constant matches. An unknown code returns null, and so does a null argument,
     * because equals(null) is false for every constant.
     */
    public static CheckFuncEnum fromValue(Integer value) {
        for (CheckFuncEnum e : CheckFuncEnum.values()) {
            if (e.getValue().equals(value)) {
                return e;
            }
        }

        return null;
    }

    private final Integer value;
    private final String description;
    private final String display;

    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay() {
        return display;
    }
}
