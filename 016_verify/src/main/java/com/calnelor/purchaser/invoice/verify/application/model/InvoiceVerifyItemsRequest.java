package com.calnelor.purchaser.invoice.verify.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import lombok.Data;

/**
 * The open service's lookup of a verification: the task's id (what /invoice/verify/auto answers
 * with retNumber) or, when that is left out, its tax task number.
 */
@Data
public class InvoiceVerifyItemsRequest {

  private UserInfo userInfo;

  private Long verifyTaskId;

  private String taskId;
}
