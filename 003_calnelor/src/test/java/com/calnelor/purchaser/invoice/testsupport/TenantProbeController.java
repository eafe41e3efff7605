package com.calnelor.purchaser.invoice.testsupport;

import com.calnelor.domain.company.CompanyDto;
import com.calnelor.feign.tenant.company.CompanyFeignClient;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Test-only endpoints: the request's user, and a company of the user's tenant through the tenant
 * client.
 */
@RestController
public class TenantProbeController {

    private final CompanyFeignClient companyFeignClient;

    public TenantProbeController(CompanyFeignClient companyFeignClient) {
        this.companyFeignClient = companyFeignClient;
    }

    @GetMapping("/probe/user")
    public IAuthorizedUser user() {
        return UserInfoHolder.get();
    }

    @GetMapping("/probe/companies/{companyId}")
    public CompanyDto company(@PathVariable long companyId) {
        return companyFeignClient.<CompanyDto>info(UserInfoHolder.get().getTenantId(), companyId).getResult();
    }
}
