/*
 * Declares no members; all operations come from OrgVirtualNodeApi.
 */
package com.calnelor.feign.tenant.org.virtual;

import com.calnelor.api.tenant.org.virtual.OrgVirtualNodeApi;
import com.calnelor.tenant.security.client.annotation.TenantClient;

/**
 * Shares one service-name property with its sibling clients, so setting that property changes all
 * of them together.
 */
@TenantClient(name = "${xforce.tenant.service.tenant_service_tenant:http://tenant-service:8080}", contextId = "tenant.OrgVirtualNodeApi")
public interface OrgVirtualNodeFeignClient extends OrgVirtualNodeApi {
}
