/*
 * Static helpers that record the tenant id, tenant code and purchaser tax number in the xlog
 * LogContext, either as single key-value log points or bundled into a TenantInfo.
 */
package com.calnelor.purchaser.invoice.open.util;

import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xlog.core.model.TenantInfo;

public class LogUtil {

    /**
     * These three keys name the log points that the attach helpers write.
     */
    public static final String KEY_TENANT_ID = "tenantId";
    public static final String KEY_TENANT_CODE = "tenantCode";
    public static final String KEY_PURCHASER_TAX_NO = "purchaserTaxNo";


    /*
        方便log过程中将租户编码记录下来
     */
    public static void attachTenantCode (final String tenantCode) {
        attachExt(KEY_TENANT_CODE, tenantCode);
    }
    public static void attachTenantId (final long tenantId) {
        attachExt(KEY_TENANT_ID, tenantId);
    }
    public static void attachPurchaserTaxNo (final String purchaserTaxNo) {
        attachExt(KEY_PURCHASER_TAX_NO, purchaserTaxNo);
    }
    /*
        方便log过程中将定制的k v记录下来
     */
    private static void attachExt (final String key, final Object value) {
        // Every single-value helper funnels here, and the value keeps its own type; attachTenantId
        // passes a boxed long, not text.
        LogContext.setLogPoint(key, value);
    }

    /*
        存入tenantInfo
     */
    public static void attachTenantInfo(final String tenantId, final String tenantCode) {
        TenantInfo tenantInfo = new TenantInfo();
        tenantInfo.setTenantId(tenantId);
        tenantInfo.setTenantCode(tenantCode);
        LogContext.setTenantInfo(tenantInfo);
    }

    /*
       存入tenantInfo long型
     */
    public static void attachTenantInfo(final Long tenantId, final String tenantCode) {
        // String.valueOf on a null Long gives the text "null" rather than throwing, so a missing
        // id is stored as that string.
        attachTenantInfo(String.valueOf(tenantId), tenantCode);
    }
}
