/*
 * Carries one invoice's identifiers, seller and purchaser tax and tenant references, a flag, a
 * source and extra content, as a Lombok-generated value object.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UltramanSpecialInvoiceDTO {
    
    private String invoiceId;
    
    private String invoiceNo;
    
    private String invoiceCode;
    
    private String allElectricInvoiceNo;
    
    private String sellerTaxNo;
    
    private String purchaserTaxNo;
    
    private String sellerTenantId;
    
    private String purchaserTenantId;
    
    
    private String sellerTenantCode;
    
    private String purchaserTenantCode;
    
    
    private String specialInvoiceFlag;
    
    private String source;
    
    /**
     * Each map holds one entry's untyped fields.
     */
    private List<Map<String, Object>> specialAdditionContent;
}
