/*
 * Holds batch-query filters and paging. The primitive fields are false or 0 until set.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import lombok.Data;

@Data
public class InvoicesBatchQueryRequest {

  private String tenantCode;

  private Long bizOrderId;

  private String bizOrderNo;

  private String invoiceNo;

  private boolean isSimpleResponse;

  private int pageNo;

  private int pageSize;
}
