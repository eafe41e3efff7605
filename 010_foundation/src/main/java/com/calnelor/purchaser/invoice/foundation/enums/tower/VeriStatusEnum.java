/*
 * Translates verification statuses received as a phoenix code into constants that carry a second
 * code and a Chinese description. Lookup is by phoenix code only.
 */
package com.calnelor.purchaser.invoice.foundation.enums.tower;

import java.util.stream.Stream;

/**
 * 发票查验状态
 */
public enum VeriStatusEnum {

    /**
     * The code column is not one-to-one: UN and WAIT both map to "0", so a code cannot be turned
     * back into a single status.
     */
    UN("0","0", "未查验"),
    WAIT("1","0", "待查验"),
    ING("2","2", "查验中"),
    SUCCESS("3","3", "查验成功"),
    FAILD("4","1", "查验失败"),
    ;


    private final String phoenixCode;
    private final String code;
    private final String desc;

    VeriStatusEnum(String phoenixCode, String code, String desc) {
        this.phoenixCode = phoenixCode;
        this.code = code;
        this.desc = desc;


    }

    /**
     * Returns null for a null or unmatched phoenix code.
     */
    public static VeriStatusEnum fromPhoenixCode(String phoenixCode) {
        return Stream.of(VeriStatusEnum.values())
                .filter(t -> t.phoenixCode.equals(phoenixCode))
                .findFirst()
                .orElse(null);
    }

    public String getPhoenixCode() {
        return phoenixCode;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
