/*
 * Maps each source that pushes an invoice event to a numeric code, a Chinese label and a legacy
 * code, so values stored under either numbering can be turned back into a constant. Both lookups
 * scan all constants in declaration order and return null when nothing matches.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import java.util.stream.Stream;

/**
 * 推送源 执行来源 枚举
 */
public enum ReceiveEventEnum {
    // 1.验真 ,2.底账，3.协同直连，4.协同抽取，5.协同手工回填，6.影像识别，7.票税助手，8.接口上传
    VERIFY(1, "验真", 21),
    AUTH(2, "底账", 22),
    SELLER_DIRECT(3, "协同直连", 11),
    SELLER_EXTRACT(4, "协同抽取", 12),
    SELLER_MANUAL(5, "协同手工回填", 13),
    RECOGNIZE(6, "影像识别", 31),
    PURCHASER_ASSIST(7, "票税助手", 42),
    OUTER_INTERFACE(8, "接口上传", 33),
    NCP_SYNC(10, "农产品同步", 10),
    RETRY(99, "重试", 99);

    private final Integer code;
    private final String desc;
    /**
     * 旧枚举值
     */
    private final Integer oldCode;

    ReceiveEventEnum(final Integer code, final String desc, final Integer oldCode) {
        this.code = code;
        this.desc = desc;
        this.oldCode = oldCode;
    }

    /**
     * Translates a legacy code, for example 11 gives SELLER_DIRECT; a null argument matches
     * nothing and yields null.
     */
    public static ReceiveEventEnum fromOldCode(Integer oldCode) {
        return Stream.of(values())
                .filter(t -> t.oldCode.equals(oldCode))
                .findFirst().orElse(null);
    }

    public static ReceiveEventEnum fromCode(Integer code) {
        return Stream.of(values())
                .filter(t -> t.code.equals(code))
                .findFirst().orElse(null);
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getOldCode() {
        return oldCode;
    }
}
