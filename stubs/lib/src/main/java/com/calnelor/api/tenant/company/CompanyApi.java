package com.calnelor.api.tenant.company;

import com.calnelor.api.common.Uri;
import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.domain.company.CompanyDto;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Stand-in for the tenant service's company API of one tenant (its detail lookup).
 */
public interface CompanyApi {

    interface Path extends Uri {
        String INFO = "${xforce.tenant.service.url.prefix:/api}/{tenantId}${xforce.tenant.service.version:}/companies/{companyId}";
    }

    @ResponseBody
    @RequestMapping(name = "公司详情", value = Path.INFO, method = RequestMethod.GET)
    <T extends CompanyDto> ResponseEntity<T> info(@PathVariable("tenantId") long tenantId, @PathVariable("companyId") long companyId);
}
