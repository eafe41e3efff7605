/*
 * Carries the tenant and search ids for counting invoices, built through Lombok's builder.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(description = "发票勾选页面发票数量统计请求")
public class InvoiceAuthCountRequest {

    private Long tenantId;
    private String searchId;

}
