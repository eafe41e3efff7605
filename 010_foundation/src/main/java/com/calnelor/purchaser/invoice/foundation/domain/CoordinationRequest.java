/*
 * Groups the seller and purchaser company and tenant ids into one request. Lombok adds a builder,
 * both constructors, accessors, equals, hashCode and toString.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class CoordinationRequest {
    private Long sellerCompanyId;
    private Long sellerTenantId;
    private Long purchaserCompanyId;
    private Long purchaserTenantId;
}
