/*
 * Holds the names of message queues for internal invoice and customs-payment flows: publishing and
 * its send results, checking, verification triggers and failure handling, automatic business data,
 * matching, state sync, recognition results and NCP sending. Each value but
 * UPDATE_INVOICE_STATE_INFO_QUEUE starts with purchaser.inter. and ends with .queue. That one is a
 * plain camel-case word, so anything keyed on the dotted pattern will not match it.
 */
package com.calnelor.purchaser.invoice.foundation.constant;

/**
 * Queue names are exact, case-sensitive strings with camel-case parts such as checkResult,
 * customsPayment, ncpInvoice and jJkc, which the upper-case constant names do not show; copy the
 * value rather than rebuilding it from the constant name.
 */
public class MqQueueConstant {

    /** 发布发票队列 */
    public static final String PURCHASER_INTER_INVOICE_PUBLISH_ASPECT_QUEUE = "purchaser.inter.invoice.publish.aspect.queue";
    /** 发票查验队列 */
    public static final String PURCHASER_INTER_INVOICE_SEND_CHECK_QUEUE = "purchaser.inter.invoice.send.check.queue";
    /** 发布发票发送结果队列 */
    public static final String PURCHASER_INTER_INVOICE_CHECK_RESUlT_PUBLISH_ASPECT_QUEUE = "purchaser.inter.invoice.checkResult.publish.aspect.queue";
    /** 自动生成业务交易数据队列*/
    public static final String PURCHASER_INTER_INVOICE_AUTO_BUSINESS_HANDLE_QUEUE = "purchaser.inter.invoice.auto.business.handle.queue";
    /** 验真失败处理队列 */
    public static final String PURCHASER_INTER_INVOICE_VERIFY_FAIL_HANDLE_QUEUE = "purchaser.inter.invoice.verify.fail.handle.queue";
    /** 自动触发验真 */
    public static final String PURCHASER_INTER_INVOICE_TOUCH_VERIFY_QUEUE = "purchaser.inter.invoice.touch.verify.queue";
    /** 发票修改自动匹配 */
    public static final String PURCHASER_INTER_INVOICE_MATCH_HANDLE_QUEUE = "purchaser.inter.invoice.match.handle.queue";
    /** 同步发票状态队列 */
    public static final String UPDATE_INVOICE_STATE_INFO_QUEUE = "updateInvoiceStateInfoQueue";

    /** 发布海关缴款书队列 */
    public static final String PURCHASER_INTER_CUSTOMS_PAYMENT_PUBLISH_ASPECT_QUEUE = "purchaser.inter.customsPayment.publish.aspect.queue";
    /** 发布海关缴款书发送结果队列 */
    public static final String PURCHASER_INTER_CUSTOMS_PAYMENT_CHECK_RESULT_PUBLISH_ASPECT_QUEUE = "purchaser.inter.customsPayment.checkResult.publish.aspect.queue";

    /** 增量新系统发票图像识别实时出结果通知队列 */
    public static final String PURCHASER_INTER_JANUS_RECOG_SYNC_INVOICE_QUEUE = "purchaser.inter.janus.recog.sync.invoice.queue";
    /** 增量新系统发票图像(海关缴款书)识别实时出结果通知队列 */
    public static final String PURCHASER_INTER_JANUS_RECOG_SYNC_CUSTOMSPAYMENT_QUEUE = "purchaser.inter.janus.recog.sync.customsPayment.queue";

    /** 增量新系统发票代开发送NCP队列 */
    public static final String PURCHASER_INTER_NCP_INVOICE_SEND_HANDLE_QUEUE = "purchaser.inter.ncpInvoice.send.handle.queue";
    /** 增量新系统发票代开发送NCP队列(极简开窗) */
    public static final String PURCHASER_INTER_NCP_INVOICE_JJKC_SEND_HANDLE_QUEUE = "purchaser.inter.ncpInvoice.jJkc.send.handle.queue";
}
