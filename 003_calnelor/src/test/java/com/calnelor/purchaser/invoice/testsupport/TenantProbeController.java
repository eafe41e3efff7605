package com.calnelor.purchaser.invoice.testsupport;

import com.calnelor.domain.company.CompanyDto;
import com.calnelor.feign.tenant.company.CompanyFeignClient;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Test-only endpoint: a company of the request user's tenant through 002's tenant client, which
 * nothing in the program calls.
 */
@RestController
public class TenantProbeController {

    private final CompanyFeignClient companyFeignClient;

    public TenantProbeController(CompanyFeignClient companyFeignClient) {
        this.companyFeignClient = companyFeignClient;
    }

    @GetMapping("/probe/companies/{companyId}")
    public CompanyDto company(@PathVariable long companyId) {
        return companyFeignClient.<CompanyDto>info(UserInfoHolder.get().getTenantId(), companyId).getResult();
    }
}
