/*
 * Asks for one page of a single invoice's items by invoiceId, carrying the caller's tenant and
 * user in userInfo.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 中台发票明细分页查询请求
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MsInvoiceItemsQueryRequest {

    private Long invoiceId;

    private Integer pageNo;

    private Integer pageSize;

    private UserInfo userInfo;
}
