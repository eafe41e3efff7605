package com.calnelor.api.tenant.org;

import com.calnelor.api.common.Uri;
import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.domain.org.OrgDto;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Stand-in for the tenant service's organisation API of one tenant (its detail lookup).
 */
public interface OrgApi {

    interface Path extends Uri {
        String INFO = "${xforce.tenant.service.url.prefix:/api}/{tenantId}${xforce.tenant.service.version:}/orgs/{orgId}";
    }

    @ResponseBody
    @RequestMapping(name = "组织详情", value = Path.INFO, method = RequestMethod.GET)
    <O extends OrgDto<O>> ResponseEntity<O> info(@PathVariable("tenantId") long tenantId, @PathVariable("orgId") long orgId);
}
