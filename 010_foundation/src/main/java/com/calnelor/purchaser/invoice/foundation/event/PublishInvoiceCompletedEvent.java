package com.calnelor.purchaser.invoice.foundation.event;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;

import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * 发票推送完成事件
 */
@Getter
@ToString
@SuperBuilder
public class PublishInvoiceCompletedEvent extends BaseEvent {
    private Long tenantId;
    private String invoiceNo;
    private String invoiceCode;
    /**
     * 发送类型
     */
    private SendType sendType;
    /**
     * 发送事件类型(队列/事件名)
     */
    private String sendEventType;

    /**
     * 发送目的地: the event type (queue or event name) the invoice was sent to.
     */
    public String getSendDestination() {
        return sendEventType;
    }
}
