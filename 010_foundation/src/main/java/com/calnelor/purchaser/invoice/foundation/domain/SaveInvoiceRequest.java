/*
 * Bundles the user, data origin, source and invoice list for adding or syncing incoming invoices;
 * Lombok supplies accessors and a builder.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
@Schema(description = "新增（同步）进项发票信息请求")
public class SaveInvoiceRequest {

    private UserInfo userInfo;

    private String invoiceDataOrigin;

    private String source;

    private List<InvoiceOutsideSyncDTO> invoices;
}
