/*
 * Maps seller-side invoice origins between two string code schemes, phoenixCode values 11-13 and
 * code values 3-5, each with a Chinese label.
 */
package com.calnelor.purchaser.invoice.foundation.enums.tower;

import java.util.stream.Stream;

/**
 * invoice_origin  发票来源
 *         3	销方直连
 *         4	销方抽取
 *         5	销方手工回填
 */
public enum SellerOriginEnum {
    SELLER_DIRECT("11", "3", "销方直连"),
    SELLER_EXTRACT("12", "4", "销方抽取"),
    SELLER_MANUAL("13", "5", "销方手工回填"),

    ;

    private final String phoenixCode;
    private final String code;
    private final String desc;

    SellerOriginEnum(String phoenixCode,String code, String desc) {
        this.phoenixCode = phoenixCode;
        this.code = code;
        this.desc = desc;
    }

    /**
     * Lookup goes only by phoenixCode: fromPhoenixCode("12") returns SELLER_EXTRACT, whose
     * getCode() is "4", while "4", null or any other string yields null.
     */
    public static SellerOriginEnum fromPhoenixCode(String phoenixCode) {
        return Stream.of(SellerOriginEnum.values())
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
