/*
 * Adds no methods; every operation comes from CompanyApi.
 */
package com.calnelor.feign.tenant.company;

import com.calnelor.api.tenant.company.CompanyApi;
import com.calnelor.tenant.security.client.annotation.TenantClient;

/**
 * The name uses the property when it is set, otherwise the default written after the colon.
 */
@TenantClient(name = "${xforce.tenant.service.tenant_service_tenant:http://tenant-service:8080}", contextId = "tenant.CompanyApi")
public interface CompanyFeignClient extends CompanyApi {
}
