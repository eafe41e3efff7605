/*
 * Extends the shared invoice operate request with one entry status string; the generated equals
 * and hashCode compare only that field and ignore inherited ones.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量调整请求对象
 */
@Builder
@Data
@Schema(description = "发票调整请求")
@EqualsAndHashCode(callSuper = false)
public class InvoiceBatchAdjustRequest extends InvoiceOperateRequestBase {
    private String entryStatus;
}
