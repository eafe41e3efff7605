/*
 * Translates the string status codes stored on purchase statements into the metadata dictionary
 * enums used elsewhere. Each method first resolves the raw code with the statement enum's
 * fromCode, then maps selected constants one to one. An unrecognised code and a constant with no
 * explicit branch both come back as null, so callers must read null as "no mapping".
 */
package com.calnelor.purchaser.invoice.foundation.util;

import com.calnelor.purchaser.invoice.foundation.enums.bizorder.BizOrderAuditStatus;
import com.calnelor.purchaser.invoice.foundation.enums.bizorder.BizOrderIsNeedAuth;
import com.calnelor.purchaser.invoice.foundation.enums.bizorder.BizOrderIsQualified;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuditStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsNeedAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SignForStatus;

/**
 * 采购对账单状态转换架构对象
 */
public class BizOrderStatusConvertUtil {

    /**
     * 采购对账单审核状态转换为架构对象
     */
    public static AuditStatus toAuditStatus(String auditStatus) {
        BizOrderAuditStatus bizOrderAuditStatus = BizOrderAuditStatus.fromCode(auditStatus);
        if (bizOrderAuditStatus == null) {
            return null;
        }
        // The mapping goes by position, not by matching suffix: audit status _1 becomes _0, _3
        // becomes _1 and _4 becomes _2. _2, or any other constant, falls through to the final
        // null.
        if (BizOrderAuditStatus._1 == bizOrderAuditStatus) {
            return AuditStatus._0;
        }
        if (BizOrderAuditStatus._3 == bizOrderAuditStatus) {
            return AuditStatus._1;
        }
        if (BizOrderAuditStatus._4 == bizOrderAuditStatus) {
            return AuditStatus._2;
        }
        return null;
    }

    /**
     * 采购对账单验证状态转换为架构对象
     */
    public static IsNeedAuth toIsNeedAuth(String isNeedAuth) {
        BizOrderIsNeedAuth bizOrderIsNeedAuth = BizOrderIsNeedAuth.fromCode(isNeedAuth);
        if (bizOrderIsNeedAuth == null) {
            return null;
        }
        if (BizOrderIsNeedAuth._0 == bizOrderIsNeedAuth) {
            return IsNeedAuth._0;
        }
        if (BizOrderIsNeedAuth._1 == bizOrderIsNeedAuth) {
            return IsNeedAuth._1;
        }
        return null;
    }

    /**
     * 采购对账单签收状态转换为架构对象
     */
    public static SignForStatus toSignForStatus(String isQualified) {
        BizOrderIsQualified bizOrderIsQualified = BizOrderIsQualified.fromCode(isQualified);
        if (bizOrderIsQualified == null) {
            return null;
        }
        // Each suffix shifts up by one here: _0 becomes _1, _1 becomes _2 and _2 becomes _3.
        if (BizOrderIsQualified._0 == bizOrderIsQualified) {
            return SignForStatus._1;
        }
        if (BizOrderIsQualified._1 == bizOrderIsQualified) {
            return SignForStatus._2;
        }
        if (BizOrderIsQualified._2 == bizOrderIsQualified) {
            return SignForStatus._3;
        }
        return null;
    }
}
