/*
 * Input for a batch invoice lookup within one tenant; validation rejects a null or empty id list
 * and a null tenant id.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class InvoiceDetailSearchRequest implements Serializable {

    /**
     * 发票ID列表
     */
    @NotEmpty(message = "查询参数不能为空")
    private List<Long> invoiceIds;

    /**
     * 租户ID
     */
    @NotNull(message = "租户ID不能为空")
    private Long tenantId;
}
