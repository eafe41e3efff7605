/*
 * String keys for five invoice relations (verify, recog, auth, match, business), each paired with
 * a derived key that appends the shared id suffix.
 */
package com.calnelor.purchaser.invoice.foundation.constant;

public interface ReleationConstants {

    String RELATION_ID = ".id";

    String VERIFY_AND_INVOICE_RELATION = "verifyAndInvoiceMainRelation";
    String RECOG_AND_INVOICE_RELATION = "recogAndInvoiceRelation";
    String AUTH_AND_INVOICE_RELATION = "authAndInvoiceMainRelation";
    String MATCH_AND_INVOICE_RELATION = "matchAndInvoiceRelation";
    String BUSINESS_AND_INVOICE_RELATION = "businessAndInvoiceMainRelation";

    /**
     * Each derived key is its relation name plus RELATION_ID, so VERIFY_AND_INVOICE_RELATION_ID is
     * "verifyAndInvoiceMainRelation.id"; renaming a relation changes its id key too.
     */
    String VERIFY_AND_INVOICE_RELATION_ID = VERIFY_AND_INVOICE_RELATION + RELATION_ID;
    String RECOG_AND_INVOICE_RELATION_ID = RECOG_AND_INVOICE_RELATION + RELATION_ID;
    String AUTH_AND_INVOICE_RELATION_ID = AUTH_AND_INVOICE_RELATION + RELATION_ID;
    String MATCH_AND_INVOICE_RELATION_ID = MATCH_AND_INVOICE_RELATION + RELATION_ID;
    String BUSINESS_AND_INVOICE_RELATION_ID = BUSINESS_AND_INVOICE_RELATION + RELATION_ID;

}
