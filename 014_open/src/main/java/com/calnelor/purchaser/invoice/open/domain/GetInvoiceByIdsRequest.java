/*
 * Request body naming the invoices to fetch; the list must be non-empty, line-item details are
 * returned unless hasDetail is false, and special fields are added only when hasSpecialItem is
 * true.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class GetInvoiceByIdsRequest {
    /**
     * 发票ID集合
     */
    @Schema(description = "发票ID集合" , required = true)
    @NotEmpty(message = "发票ID集合不能为空")
    private List<Long> invoiceIds;

    /**
     * 是否返回明细,false-不需要返回明细项,true-需要返回明细项
     */
    private boolean hasDetail = true;

    /**
     * 是否添加特殊字段
     */
    private boolean hasSpecialItem = false;
}
