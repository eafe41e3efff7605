/*
 * Inherits all RoleApi operations without adding any.
 */
package com.calnelor.feign.tenant.user;

import com.calnelor.api.tenant.user.RoleApi;
import com.calnelor.tenant.security.client.annotation.TenantClient;

/**
 * If the property is unset, the default after the colon becomes the name.
 */
@TenantClient(name = "${xforce.tenant.service.tenant_service_tenant:http://tenant-service:8080}", contextId = "tenant.RoleApi")
public interface RoleFeignClient extends RoleApi {
}
