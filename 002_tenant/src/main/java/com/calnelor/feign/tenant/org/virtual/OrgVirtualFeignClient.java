/*
 * Inherits every OrgVirtualApi operation and declares nothing further.
 */
package com.calnelor.feign.tenant.org.virtual;

import com.calnelor.api.tenant.org.virtual.OrgVirtualApi;
import com.calnelor.tenant.security.client.annotation.TenantClient;

/**
 * The name placeholder and its default are identical across the sibling clients; only contextId
 * changes from one to the next.
 */
@TenantClient(name = "${xforce.tenant.service.tenant_service_tenant:http://tenant-service:8080}", contextId = "tenant.OrgVirtualApi")
public interface OrgVirtualFeignClient extends OrgVirtualApi {
}
