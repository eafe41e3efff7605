/*
 * Holds shared string constants: an invoice-type label, field and operation keys, and the names of
 * three message queues.
 */
package com.calnelor.purchaser.invoice.open.constant;

public class OpenapiConstant {
    /**
     * 发票类型
     */
    public static final String ALL_ELECTRIC_INVOICE = "全电发票";

    /**
     * Each lowercase constant holds its own name as its value, so code can refer to a field name
     * through a constant.
     */
    public static final String invoiceNo = "invoiceNo";
    public static final String invoiceCode = "invoiceCode";


    public static final String dateIssued = "dateIssued";
    public static final String paperDrewDate = "paperDrewDate";

    public static final String RANGE = "range";
    public static final String DATE = "date";

    public static final String QUERY = "query";
    public static final String STATISTICS = "statistics";
    public static final String GROUP_BY = "groupBy";
    public static final String SORT = "sort";
    public static final String MODIFY = "modify";


    public static final String bizOrderNo = "bizOrderNo";
    public static final String bizOrderId = "bizOrderId";

    public static final String createTime = "createTime";



    /**
     * Queue names; any code that sends or listens through these constants will use the new name if
     * a value is changed.
     */
    public static final String OPENAPI_BUSINESS_STATUS_MODIFY_QUEUE = "purchaser-openapi-business-status-modify-queue";
    public static final String OPENAPI_INVOICE_AUTH_REQUEST_QUEUE = "purchaser-openapi-invoice-auth-request-queue";
    public static final String OPENAPI_CUSTOMS_PAYMENT_AUTH_REQUEST_QUEUE = "purchaser-openapi-customs-payment-auth-request-queue";
}
