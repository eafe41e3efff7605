/*
 * Body for the PATCH entry-status endpoint: the shared operate-request fields plus the target
 * entryStatus. equals and hashCode include the inherited fields.
 */
package com.calnelor.purchaser.invoice.entry.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = true)
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(description = "发票调整请求")
public class InvoiceEntryStatusUpdateRequest extends InvoiceOperateRequestBase {

    /**
     * No constraint is declared on this field, so validation does not check it.
     */
    private String entryStatus;

}
