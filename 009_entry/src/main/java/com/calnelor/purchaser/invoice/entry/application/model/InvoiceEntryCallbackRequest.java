/*
 * Holds the identifiers and raw JSON body of an entry-result callback as plain strings, with
 * Lombok generating the accessors.
 */
package com.calnelor.purchaser.invoice.entry.application.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 入账结果回调：与入账结果队列消息相同的内容，由接口直接送入入账结果处理。
 */
@Data
@Schema(description = "发票入账回调请求")
public class InvoiceEntryCallbackRequest {

    @Schema(description = "消息id")
    private String messageId;

    @Schema(description = "入账请求流水号")
    private String customerNo;

    @Schema(description = "税务任务id")
    private String taskId;

    /**
     * Kept as unparsed JSON text here.
     */
    @Schema(description = "回调内容(json)")
    private String body;
}
