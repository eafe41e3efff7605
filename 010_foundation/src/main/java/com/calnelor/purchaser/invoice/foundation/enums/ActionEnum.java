/*
 * Enumerates the triggers that can start a dispatch, each with a string code and a Chinese
 * description; the enum has no lookup method, so a caller holding a constant reads getCode() or
 * getDesc() from it.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

/**
 * 触发下发枚举
 *
 */
public enum ActionEnum {
    /**
     * 验真成功触发下发
     */
    VERIFY_SUCCESS("VERIFY_SUCCESS", "验真成功触发下发"),
    /**
     * 验真失败触发下发
     */
    VERIFY_FAILED("VERIFY_FAILED", "验真失败触发下发"),
    /**
     * 底账同步触发下发
     */
    TAX_EL_SYNC("TAX_EL_SYNC", "底账同步触发下发"),
    /**
     * 发票归集同步
     */
    TAX_INVOICE_COLLECTION_SYNC("TAX_INVOICE_SYNC", "发票归集同步"),
    /**
     * 协同直连触发下发
     */
    SELLER_DIRECT("SELLER_DIRECT", "协同直连触发下发"),
    /**
     * 协同抽取触发下发
     */
    SELLER_EXTRACT("SELLER_EXTRACT", "协同抽取触发下发"),
    /**
     * 协同手工回填触发下发
     */
    SELLER_MANUAL("SELLER_MANUAL", "协同手工回填触发下发"),
    /**
     * 影像识别同步触发下发
     */
    RECOGNIZE_SYNC("RECOGNIZE_SYNC", "影像识别同步触发下发"),
    /**
     * 票税助手触发下发
     */
    PURCHASER_ASSIST("PURCHASER_ASSIST", "票税助手触发下发"),
    /**
     * 接口上传触发下发
     */
    OUTER_INTERFACE("OUTER_INTERFACE", "接口上传触发下发"),
    /**
     * 页面发票业务状态变更触发下发
     */
    PAGE_INVOICE_BUSINESS_ALTER("PAGE_INVOICE_BUSINESS_ALTER", "页面发票业务状态变更触发下发"),
    /**
     * 合规校验触发下发
     */
    COMPLIANCE_CHECK("COMPLIANCE_CHECK", "合规校验触发下发"),
    /**
     * openApi接口更新触发下发
     */
    OPEN_API("OPEN_API", "openApi接口更新传触发下发"),
    /**
     * 农产品同步触发下发
     */
    NCP_SYNC("NCP_SYNC", "农产品同步触发下发"),
    /**
     * 农产品处理结果触发下发
     */
    NCP_HANDLE("NCP_HANDLE", "农产品处理结果触发下发"),
    /**
     * 农产品加计扣除同步触发下发
     */
    NCP_JJKC_SYNC("NCP_JJKC_SYNC", "农产品加计扣除同步触发下发"),
    /**
     * 农产品加计扣除处理结果触发下发
     */
    NCP_JJKC_HANDLE("NCP_JJKC_HANDLE", "农产品加计扣除处理结果触发下发");

    /**
     * Identifier of the trigger. It equals the constant name for every constant except
     * TAX_INVOICE_COLLECTION_SYNC, which carries "TAX_INVOICE_SYNC", so name() and the code are
     * not interchangeable and valueOf on that stored code would fail.
     */
    private final String code;
    private final String desc;

    ActionEnum(String code, String desc) {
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
