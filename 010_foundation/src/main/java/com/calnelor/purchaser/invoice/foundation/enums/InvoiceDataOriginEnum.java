/*
 * Enumerates where an invoice's data came from, giving each source a numeric code, a priority, a
 * description and an alias; fromCode maps a stored code back to a constant, and isSeller tells
 * whether a code belongs to one of the seller-side sources.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * 发票来源枚举
 *
 */
public enum  InvoiceDataOriginEnum {
    VERIFY_ORIGIN(1, 2, "验真来源"),    //验真
    TAX_EL_ORIGIN(2,1,"底账来源", "tax_el"),     //底账同步
    SELLER_DIRECT(3, 3, "协同直连", "seller"),    //协同直连
    SELLER_EXTRACT(4, 4, "协同抽取"),    //协同抽取
    SELLER_MANUAL(5, 5, "协同手工回填"),    //协同手工回填
    RECOGNIZE_ORIGIN(6, 6, "影像识别", "recognize"),    //影像识别
    PURCHASER_ASSIST(7, 7, "票税助手"),   //票税助手
    OUTER_INTERFACE(8, 8, "接口上传"),   //接口上传
    DEFAULT(9, 99, "无"),
    NCP_SYNC(10, 1, "农产品同步"),
    FILE_IMPORT(11,8,"文件导入"),
    TAX_COLLECTION_ORIGIN(12,1,"税件发票归集来源","tax_collection"),
    NCP_JJKC_SYNC(13, 1, "农产品加计扣除同步"),
    VANKE(98, 98, "示例客户属地"),
    ;

    private final Integer code;
    /**
     * Priorities repeat, for example 1 for TAX_EL_ORIGIN, NCP_SYNC, TAX_COLLECTION_ORIGIN and
     * NCP_JJKC_SYNC, so a priority does not identify a source, while every code is distinct.
     */
    private final Integer priority;
    private final String desc;
    private final String alias;

    /**
     * The alias defaults to the constant name, so VERIFY_ORIGIN has alias "VERIFY_ORIGIN", while
     * TAX_EL_ORIGIN, built with the four-argument form, has "tax_el".
     */
    InvoiceDataOriginEnum(final int code, final int priority, final String desc){
        this.code = code;
        this.priority = priority;
        this.desc = desc;
        this.alias = this.name();
    }

    InvoiceDataOriginEnum(final int code, final int priority, final String desc, final String alias){
        this.code = code;
        this.priority = priority;
        this.desc = desc;
        this.alias = alias;
    }

    /**
     * Null-safe: a null or unknown code returns null.
     */
    public static InvoiceDataOriginEnum fromCode(Integer code) {
        return Stream.of(values())
                .filter(origin -> origin.code.equals(code))
                .findFirst()
                .orElse(null);
    }

    /**
     * True only for codes 3, 4 and 5; null or any other code gives false.
     */
    public static Boolean isSeller(Integer code){
       return Arrays.asList(SELLER_DIRECT.code, SELLER_EXTRACT.code, SELLER_MANUAL.code).contains(code);
    }

    public Integer getCode() {
        return code;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getDesc() {
        return desc;
    }

    public String getAlias() {
        return alias;
    }
}
