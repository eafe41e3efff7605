package com.calnelor.api.tenant.user;

import com.calnelor.api.common.Uri;
import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.domain.tenant.RoleDto;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Stand-in for the tenant service's role API of one tenant (its detail lookup).
 */
public interface RoleApi {

    interface Path extends Uri {
        String INFO = "${xforce.tenant.service.url.prefix:/api}/{tenantId}${xforce.tenant.service.version:}/roles/{roleId}";
    }

    @ResponseBody
    @RequestMapping(name = "角色详情", value = Path.INFO, method = RequestMethod.GET)
    <R extends RoleDto> ResponseEntity<R> info(@PathVariable("tenantId") long tenantId, @PathVariable("roleId") long roleId);
}
