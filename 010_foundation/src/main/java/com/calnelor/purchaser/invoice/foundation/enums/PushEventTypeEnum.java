/*
 * Enumerates dispatch event types, each with an event code, an optional data-origin code taken
 * from InvoiceDataOriginEnum, and a description. getPushEvent picks the event for an invoice's
 * data-origin code and falls back to the common invoice event.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import java.util.stream.Stream;

public enum PushEventTypeEnum {
    PURCHASER_INVOICE_MNGT_PUSH("purchaserInvoiceMngtPush", null, "4.0通用下发事件类型"),
    PUR_TOWER_INVOICE_PUSH_EVENT("purchaserInvoiceSync",null,"中台发票池下发事件类型"),
    AUTHRESULTBACK("authResultBack",null,"认证事件类型"),
    PUR_COMMON_INVOICE_PUSH_EVENT("purCommonInvoicePushEvent",null,"通用发票下发事件"),
    PUR_CUSTOMS_PAYMENT_PUSH_EVENT("purCustomsPaymentSync",null,"海关缴款书通用下发事件"),
    PUR_INVOICE_VERIFY_RESULT_PUSH_EVENT("purCommonInvoicePushEvent", InvoiceDataOriginEnum.VERIFY_ORIGIN.getCode(),"发票验真结果下发事件"),
    PUR_INVOICE_CHECK_RESULT_PUSH_EVENT("purInvoiceCheckResultPushEvent", null,"发票勾选结果下发事件"),
    PUR_CUSTOMS_PAYMENT_CHECK_RESULT_PUSH_EVENT("purCustomsPaymentCheckResult", null,"海关缴款书勾选结果下发事件"),
    PUR_INVOICE_MATCH_RESULT_PUSH_EVENT("purInvoiceMatchResultPushEvent", null,"发票匹配结果下发事件"),
    PUR_INVOICE_EL_SYNC_PUSH_EVENT("purCommonInvoicePushEvent", InvoiceDataOriginEnum.TAX_EL_ORIGIN.getCode(),"底账同步下发事件"),
    PUR_INVOICE_RECOG_SYNC_PUSH_EVENT("purCommonInvoicePushEvent", InvoiceDataOriginEnum.RECOGNIZE_ORIGIN.getCode(),"影像识别同步下发事件"),
    PUR_TAX_INVOICE_COLLECTION_SYNC_PUSH_EVENT("purTaxInvoiceCollectionPushEvent", InvoiceDataOriginEnum.TAX_COLLECTION_ORIGIN.getCode(),"发票归集下发事件");

    /**
     * Not unique: the common, verify-result, EL-sync and recognition events all use
     * "purCommonInvoicePushEvent".
     */
    private final String code;
    private final Integer dataOriginCode;
    private final String desc;

    PushEventTypeEnum(final String code, Integer dataOriginCode,final String desc){
        this.code = code;
        this.dataOriginCode = dataOriginCode;
        this.desc = desc;
    }

    /**
     * Returns the first constant whose origin code equals the argument, else
     * PUR_COMMON_INVOICE_PUSH_EVENT: 1 gives PUR_INVOICE_VERIFY_RESULT_PUSH_EVENT, 12 gives
     * PUR_TAX_INVOICE_COLLECTION_SYNC_PUSH_EVENT, and 5 gives the fallback. The argument is
     * dereferenced, so a null code throws NullPointerException.
     */
    public static PushEventTypeEnum getPushEvent(Integer dataOriginCode) {
        return Stream.of(values())
                .filter(event -> dataOriginCode.equals(event.dataOriginCode))
                .findFirst()
                .orElse(PUR_COMMON_INVOICE_PUSH_EVENT);
    }

    public String getCode() {
        return code;
    }

    public Integer getDataOriginCode() {
        return dataOriginCode;
    }

    public String getDesc() {
        return desc;
    }
}
