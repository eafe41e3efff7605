/*
 * Holds the names of SQS queues for invoice sending, old-data sync, and monitor results from
 * ledger, verification, authentication, NCP checks and tax. It also names queues for outside-unit
 * sync, match and PIM status sync, tax-code collection and order-side invoice events. Values are
 * lower-case and hyphenated, and every one but RECEVIE_PHOENIX_PIM_INVOICE_SEND_QUEUE starts with
 * purchaser-. Four of them, the auth sync, entry result, match sync and PIM status ones, end
 * without -queue, so a name cannot be rebuilt by adding a fixed prefix or suffix.
 */
package com.calnelor.purchaser.invoice.foundation.constant;

/**
* @description: SQS常量
 **/
public class SQSQueueConstant {

    /** 接收发票发送消息队列 */
    public static final String RECEVIE_PHOENIX_PIM_INVOICE_SEND_QUEUE = "phoenix-pim-invoice-send-queue";
    /**
     * Ends in -queue like most values here, and is the only one under purchaser-old.
     */
    public static final String PURCHASER_OLD_INVOICE_DATA_SYNC_QUEUE = "purchaser-old-invoice-data-sync-queue";

    /** 台账结果接收队列 */
    public static final String PURCHASER_INVOICE_MONITOR_EL_SYNC_QUEUE = "purchaser-invoice-monitor-el-sync-queue";
    /** 发票查验结果接收队列 */
    public static final String PURCHASER_INVOICE_MONITOR_VERIFY_SYNC_QUEUE = "purchaser-invoice-monitor-verify-sync-queue";
    /** 认证结果接收队列 */
    public static final String PURCHASER_INVOICE_MONITOR_AUTH_CALLBACK_QUEUE = "purchaser-invoice-monitor-auth-callback-queue";
    /** NCP发票校验队列*/
    public static final String PURCHASER_INVOICE_MONITOR_NCP_SYNC_QUEUE = "purchaser-invoice-monitor-ncp-sync-queue";
    /** NCP发票校验结果接收队列 */
    public static final String PURCHASER_INVOICE_MONITOR_NCP_RESULT_QUEUE = "purchaser-invoice-monitor-ncp-result-queue";
    /** NCP发票校验(极简开窗)队列*/
    public static final String PURCHASER_INVOICE_MONITOR_NCP_JJKC_SYNC_QUEUE = "purchaser-invoice-monitor-ncp-jjkc-sync-queue";
    /** NCP发票校验结果接收(极简开窗)队列 */
    public static final String PURCHASER_INVOICE_MONITOR_NCP_JJKC_RESULT_QUEUE = "purchaser-invoice-monitor-ncp-jjkc-result-queue";
    /** 认证同步消息队列 */
    public static final String PURCHASER_AUTH_INVOICE_DATA_SYNC = "purchaser-auth-invoice-data-sync";
    /** 发票入账结果消息队列 */
    public static final String PURCHASER_INVOICE_ENTRY_RESULT = "purchaser-invoice-entry-result";

    /**
     * Its value is the only one ending in common-queue; the other purchaser-invoice-monitor queues
     * each name one subject such as el, verify, auth, ncp or outside.
     */
    public static final String PURCHASER_INVOICE_MONITOR_TAX_RESULT_COMMON_QUEUE = "purchaser-invoice-monitor-tax-result-common-queue";
    /**投递外部单位发票同步队列*/
    public static final String PURCHASER_INVOICE_MONITOR_OUTSIDE_SYNC_QUEUE = "purchaser-invoice-monitor-outside-sync-queue";
    /** 匹配系统发票同步消息队列 */
    public static final String PURCHASER_MATCH_MONITOR_INVOICE_SYNC = "purchaser-match-monitor-invoice-sync";
    /** pim发票状态同步消息队列 */
    public static final String PURCHASER_PIM_INVOICE_BUSINESS_STATUS_SYNC = "purchaser-pim-invoice-business-status-sync";

    /** INVOICE 税收编码采集消息队列 */
    public static final String PURCHASER_INVOICE_TAX_COLLECTION_QUEUE = "purchaser-invoice-tax-collection-queue";

    /** ORDER 修改发票同步消息队列 */
    public static final String PURCHASER_ORDER_MODIFY_INVOICE_SYNC_QUEUE = "purchaser-order-modify-invoice-sync-queue";
    /** invoice 关联数据处理结果返回通知队列 */
    public static final String PURCHASER_ORDER_TRIGGER_DELIVERY_QUEUE = "purchaser-order-trigger-delivery-queue";
    /** invoice 投递订单履约项目通知队列 */
    public static final String PURCHASER_ORDER_ISSUE_DELIVERY_QUEUE = "purchaser-order-issue-delivery-queue";
    /** invoice 发票商品行与订单商品行关系变更 */
    public static final String PURCHASER_ORDER_INVOICE_RELATION_CHANGE_QUEUE = "purchaser-order-invoice-relation-change-queue";
}
