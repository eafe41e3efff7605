/*
 * Declares no members; all operations come from OrgVirtualOrgStructRelApi.
 */
package com.calnelor.feign.tenant.org.virtual;

import com.calnelor.api.tenant.org.virtual.OrgVirtualOrgStructRelApi;
import com.calnelor.tenant.security.client.annotation.TenantClient;

/**
 * The contextId repeats the extended interface's full name after "tenant.", keeping it separate
 * from the other clients that share this name.
 */
@TenantClient(name = "${xforce.tenant.service.tenant_service_tenant:http://tenant-service:8080}", contextId = "tenant.OrgVirtualOrgStructRelApi")
public interface OrgVirtualOrgStructRelFeignClient extends OrgVirtualOrgStructRelApi {
}
