/*
 * Reply to an entry-task submission whose result holds the task id, with setters that return this
 * so calls can be chained.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 入账任务提交结果
 */
@Data
@Accessors(chain = true)
public class TaxInvoiceEntryResponse {
    private String code;
    private String message;
    private EntryTask result;

    @Data
    @Accessors(chain = true)
    public static class EntryTask {
        private String taskId;
    }
}
