/*
 * Bundles a tenant id, an invoice main id, the compliance check items to apply and an invoice data
 * origin into one value object. It is built through the Lombok builder or changed afterwards with
 * the explicit setters.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class TriggerNoComplianceDTO {

    private Long tenantId;

    private Long invoiceMainId;

    private List<ComplianceConfigDTO.CheckItem> checkItems;

    private InvoiceDataOriginEnum triggerCodeEnum;

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setInvoiceMainId(Long invoiceMainId) {
        this.invoiceMainId = invoiceMainId;
    }

    public void setCheckItems(List<ComplianceConfigDTO.CheckItem> checkItems) {
        this.checkItems = checkItems;
    }

    public void setTriggerCodeEnum(InvoiceDataOriginEnum triggerCodeEnum) {
        this.triggerCodeEnum = triggerCodeEnum;
    }

    /**
     * The Lombok builder passes the four fields to this constructor in declaration order, so its
     * parameter order must match the fields.
     */
    TriggerNoComplianceDTO(Long tenantId, Long invoiceMainId, List<ComplianceConfigDTO.CheckItem> checkItems, InvoiceDataOriginEnum triggerCodeEnum) {
        this.tenantId = tenantId;
        this.invoiceMainId = invoiceMainId;
        this.checkItems = checkItems;
        this.triggerCodeEnum = triggerCodeEnum;
    }
}
