/*
 * Outcome of the invoice view check by buyer tax number: "1" means the user may view, "2" means no
 * right to that tax number, and "3" means the user centre lookup failed.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

/**
 * 发票查看权限(按购方税号所属租户判断)
 */
public enum PermissionEnum {
    PERMISSION_1("1", "可查看"),
    PERMISSION_2("2", "无权查看该税号的发票"),
    PERMISSION_3("3", "用户中心查询税号失败");

    private final String code;
    private final String desc;

    PermissionEnum(String code, String desc) {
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
