package com.calnelor;

/**
 * 消息队列引用
 */
public class SQSQueues {

    /**
     * 接收外部发票消息
     */
    public static final String RECEVIE_PHOENIX_PIM_INVOICE_SEND_QUEUE = "phoenix-pim-invoice-send-queue";

}
