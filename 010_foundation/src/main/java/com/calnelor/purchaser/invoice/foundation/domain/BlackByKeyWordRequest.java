/*
 * Lombok request holding organization ids, keywords, a tenant id and a scope string.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Builder;
import lombok.Data;

import java.util.List;

@Builder
@Data
public class BlackByKeyWordRequest {

    private List<Long> sysOrgIds;

    private List<String> keyWords;

    private Long tenantId;

    /**
     * Builder.Default keeps "both" when the builder omits scope; otherwise the builder would leave
     * it null.
     */
    @Builder.Default
    private String scope = "both";
}
