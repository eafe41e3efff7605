/*
 * Identifies a verification task to query, by numeric ID and string task number.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.Data;

@Data
public class PhoenixInvoiceVerifyQueryRequest extends PhoenixUserInfo{
    /**
     * 核验任务ID
     */
    private Long verifyTaskId;
    /**
     * 核验任务编号
     */
    private String taskId;
}
