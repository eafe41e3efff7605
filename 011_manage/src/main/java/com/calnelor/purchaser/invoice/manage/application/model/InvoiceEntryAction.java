/*
 * Outcome of an invoice entry request, returned to the caller.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票入账action的结果：是否成功、提示信息、税务任务id
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceEntryAction {

    private Boolean aBoolean;

    private String message;

    private String result;
}
