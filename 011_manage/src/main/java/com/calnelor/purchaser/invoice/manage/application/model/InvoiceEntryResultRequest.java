/*
 * Holds the task id of an entry request whose result is wanted, the same kind of id
 * InvoiceEntryAction.result carries.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票入账结果查询请求
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceEntryResultRequest {

    /**
     * 税务任务id
     */
    private String taskId;

    private UserInfo userInfo;//登入后的用户信息
}
