/*
 * Static helpers that attach key/value log points and tenant info to xlog's LogContext. Every
 * key/value helper goes through attachExt, which calls LogContext.setLogPoint. The tenant-info
 * helpers build a TenantInfo instead. The not-found helpers set the identifying keys together with
 * a boolean true flag, so the context records both what was looked up and that it was missing.
 */
package com.calnelor.purchaser.invoice.foundation.log;

import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xlog.core.model.TenantInfo;

public class LogUtil {

    /**
     * Public keys can also be passed to attach(...) by callers, while the private flag keys are
     * set only through their dedicated helpers.
     */
    public static final String KEY_TENANT_CODE = "tenantCode";
    public static final String KEY_TENANT_ID = "tenantId";
    public static final String KEY_INVOICE_NO = "invoiceNo";
    public static final String KEY_INVOICE_CODE = "invoiceCode";
    public static final String KEY_INVOICE_TYPE = "invoiceType";
    public static final String KEY_PURCHASER_TAX_NO = "purchaserTaxNo";
    public static final String KEY_TICKETCODE = "ticketCode";
    private static final String KEY_PURCHASER_ORG_NOT_FOUND = "purchaserOrgNotFound";
    private static final String KEY_TENANT_NOT_FOUND = "tenantNotFound";
    private static final String KEY_ALL_ELECTRIC_INVOICE_NO = "allElectricInvoiceNo";

    private static final String KEY_INVOICE_NOT_FOUND = "invoiceNotFound";

    private static final String KEY_ERROR = "error";

    public static void attachInvoiceCode(final String invoiceCode) {
        attachExt(KEY_INVOICE_CODE, invoiceCode);
    }

    public static void attachInvoiceNo(final String invoiceNo) {
        attachExt(KEY_INVOICE_NO, invoiceNo);
    }

    /**
     * Sets the same two keys as attachInvoiceNo and attachInvoiceCode do separately.
     */
    public static void attachInvoice(final String invoiceNo, final String invoiceCode) {
        attachExt(KEY_INVOICE_NO, invoiceNo);
        attachExt(KEY_INVOICE_CODE, invoiceCode);
    }

    public static void attachAllElectricInvoiceNo(final String allElectricInvoiceNo) {
        attachExt(KEY_ALL_ELECTRIC_INVOICE_NO, allElectricInvoiceNo);
    }

    public static void attachTenantCode(final String tenantCode) {
        attachExt(KEY_TENANT_CODE, tenantCode);
    }

    /**
     * tenantId is a primitive long, so passing a null Long throws NullPointerException during
     * unboxing.
     */
    public static void attachTenantId(final long tenantId) {
        attachExt(KEY_TENANT_ID, tenantId);
    }

    public static void attachPurchaserTaxNo(final String purchaserTaxNo) {
        attachExt(KEY_PURCHASER_TAX_NO, purchaserTaxNo);
    }

    private static void attachExt(final String key, final Object value) {
        LogContext.setLogPoint(key, value);
    }

    public static void attachInvoiceType(final String invoiceType) {
        attachExt(KEY_INVOICE_TYPE, invoiceType);
    }

    /**
     * TenantInfo holds the id as a string. The Long overload converts it with String.valueOf, so a
     * null id becomes the text "null".
     */
    public static void attachTenantInfo(final String tenantId, final String tenantCode) {
        final TenantInfo tenantInfo = new TenantInfo();
        tenantInfo.setTenantId(tenantId);
        tenantInfo.setTenantCode(tenantCode);
        LogContext.setTenantInfo(tenantInfo);
    }

    public static void attachTenantInfo(final Long tenantId, final String tenantCode) {
        attachTenantInfo(String.valueOf(tenantId), tenantCode);
    }

    public static void attachTicketCode(final String ticketCode) {
        attachExt(KEY_TICKETCODE, ticketCode);
    }

    /**
     * Only the flag is set, with no identifying value alongside it.
     */
    public static void attachPurchaserOrgNotFound() {
        attachExt(KEY_PURCHASER_ORG_NOT_FOUND, true);
    }

    /**
     * Reuses KEY_TENANT_ID, so the missing tenant's id appears under the same key that
     * attachTenantId writes, and a null Long is accepted here.
     */
    public static void attachTenantNotFound(final Long tenantId) {
        attachExt(KEY_TENANT_ID, tenantId);
        attachExt(KEY_TENANT_NOT_FOUND, true);
    }

    public static void attachInvoiceNotFound(final String invoiceNo, final String invoiceCode) {
        attachExt(KEY_INVOICE_CODE, invoiceCode);
        attachExt(KEY_INVOICE_NO, invoiceNo);
        attachExt(KEY_INVOICE_NOT_FOUND, true);
    }

    public static void attachError(final String errorMessage) {
        attachExt(KEY_ERROR, errorMessage);
    }

    /**
     * 可以根据多个LogPoint进行记录
     *
     * @param attatchments map一样的key,value,如 key,value,key,value...
     */
    public static void attach(final Object... attatchments) {
        // Arguments are read in pairs, and each key is turned into text with String.valueOf. With
        // an odd count, for example attach("a", 1, "b"), the pair a=1 is set and then reading
        // index 3 throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < attatchments.length; i += 2) {
            attachExt(String.valueOf(attatchments[i]), attatchments[i + 1]);
        }
    }


}
