/*
 * Request for submitting invoices for entry, carrying the inherited invoice-view ids plus the tab
 * the user submits from.
 */
package com.calnelor.purchaser.invoice.entry.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = true)
@Schema(description = "发票提交入账请求")
public class InvoiceEntrySubmitRequest extends InvoiceOperateRequestBase {
    /**
     * Tab code; submitEntry resolves it with EntryTabStatus.fromCode and checks the result for an
     * unknown code.
     */
    private String entryTabStatus;
}
