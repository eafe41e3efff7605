/*
 * Adds no methods; all operations are inherited from OrgApi.
 */
package com.calnelor.feign.tenant.org;

import com.calnelor.api.tenant.org.OrgApi;
import com.calnelor.tenant.security.client.annotation.TenantClient;

/**
 * The contextId is "tenant." plus the extended interface's name, so it differs from the sibling
 * clients.
 */
@TenantClient(name = "${xforce.tenant.service.tenant_service_tenant:http://tenant-service:8080}", contextId = "tenant.OrgApi")
public interface OrgFeignClient extends OrgApi {
}
