package com.calnelor.feign.global.tenant;

import com.calnelor.api.common.Uri;
import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.api.model.TenantModel;
import com.calnelor.domain.tenant.TenantDto;
import com.calnelor.tenant.security.client.annotation.TenantClient;

import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Stand-in for the tenant service's global tenant client: pages of tenants filtered by id or
 * code, from the tenant service at xforce.tenant.service.tenant_service_tenant.
 */
@TenantClient(name = "${xforce.tenant.service.tenant_service_tenant:http://tenant-service:8080}", contextId = "global.TenantApi")
public interface TenantFeignClient {

    interface Path extends Uri {
        String PAGE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/tenants";
    }

    @ResponseBody
    @RequestMapping(name = "租户分页列表", value = Path.PAGE, method = RequestMethod.GET)
    ResponseEntity<Page<TenantDto>> page(@SpringQueryMap TenantModel.Request.Query query, Pageable pageable);
}
