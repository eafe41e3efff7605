/*
 * Holds tenant, user and search ids; Lombok generates a builder and accessors.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InvoiceAuthInterfaceRequest {
    private Long tenantId;
    private Long userId;
    private String searchId;
}
