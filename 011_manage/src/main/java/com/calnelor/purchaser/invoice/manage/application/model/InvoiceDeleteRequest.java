package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 发票删除请求：在操作对象之外带上租户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceDeleteRequest extends InvoiceOperateRequestBase {

    /**
     * 租户ID
     */
    @NotNull(message = "租户ID不能为空")
    private Long tenantId;
}
