package com.calnelor.purchaser.invoice.foundation.event;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 发票原始文件推送事件
 */
@Data
@ToString
@Builder
@EqualsAndHashCode
public class InvoiceOriginFilePushEvent {

    /**
     * 消息体
     */
    private String message;
    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 租户ID
     */
    private Long tenantId;
}
