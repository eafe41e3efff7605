/*
 * Holds one invoice push-log record: the invoice's number and code, the send status, type, data
 * source and event type, a file location, a failure remark, and the owning tenant by ID and code.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok adds accessors, equals, hashCode, toString and a builder; it generates no no-argument
 * constructor, so instances come from builder().
 */
@Data
@Builder
public class InvoicePushLogDTO {

    /**
     * 发票号码。
     */
    private String invoiceNo;
    /**
     * 发票代码。
     */
    private String invoiceCode;
    /**
     * 发送状态。
     */
    private String sendStatus;
    /**
     * 发送类型。
     */
    private SendType sendType;
    /**
     * 数据源。
     */
    private String sendDataSource;

    /**
     * 发送事件类型。
     */
    private String sendEventType;

    /**
     * 文件地址。
     */
    private String fileUrl;

    /**
     * 失败信息。
     */
    private String remark;

    /**
     * 租户ID。
     */
    private Long tenantId;
    /**
     * 租户编号。
     */
    private String tenantCode;
}
