/*
 * Port for looking up a tenant by id, or by id and code, and for resolving a tenant code from a
 * token.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.port;

import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;

import java.util.Optional;

public interface TenantService {

    /**
     * Returns an Optional, so callers must handle the case where no tenant is found.
     */
    Optional<UserTenantDTO> getTenantByTenantId(Long tenantId);

    Optional<UserTenantDTO> queryTenant(Long tenantId, String tenantCode);

    String getTenantCode(String token, Long tenantId);

}
