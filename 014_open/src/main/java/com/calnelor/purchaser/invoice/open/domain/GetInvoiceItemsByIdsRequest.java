/*
 * Request body naming the invoices whose line items are wanted.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class GetInvoiceItemsByIdsRequest {

    /**
     * Bean validation rejects a null or empty list.
     */
    @Schema(description = "发票ID集合" , required = true)
    @NotEmpty(message = "发票ID集合不能为空")
    private List<Long> invoiceIds;
}
