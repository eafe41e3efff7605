/*
 * Inherits all UserApi operations without adding any.
 */
package com.calnelor.feign.tenant.user;

import com.calnelor.api.tenant.user.UserApi;
import com.calnelor.tenant.security.client.annotation.TenantClient;

/**
 * As in the sibling clients, the contextId matches the extended interface's name.
 */
@TenantClient(name = "${xforce.tenant.service.tenant_service_tenant:http://tenant-service:8080}", contextId = "tenant.UserApi")
public interface UserFeignClient extends UserApi {
}
