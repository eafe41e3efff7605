/*
 * Names a verification task to query by numeric and string task ids with user info, filled through
 * setters.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import lombok.Data;

@Data
public class InvoiceVerifyOpenQueryRequest {
    private UserInfo userInfo;
    private Long verifyTaskId;
    private String taskId;
}
