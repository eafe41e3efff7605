/*
 * Names the task whose entry result is queried, together with the user info of the caller.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import com.calnelor.purchaser.invoice.open.domain.UserInfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 按任务号查询入账结果请求
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceEntryResultRequest {

    private String taskId;

    private UserInfo userInfo;
}
