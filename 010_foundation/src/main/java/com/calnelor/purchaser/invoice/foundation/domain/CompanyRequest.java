/*
 * Company lookup fields (tax number, code, id, name, tenant) with Lombok accessors, a builder and
 * both constructors.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CompanyRequest {

    private String taxNum;

    private String companyCode;

    private Long companyId;

    private String companyName;

    private Long tenantId;

    /**
     * A primitive boolean, so it defaults to false when unset rather than null.
     */
    private boolean companyNameSegMentedLike;

}
