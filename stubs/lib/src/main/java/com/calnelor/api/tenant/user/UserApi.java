package com.calnelor.api.tenant.user;

import com.calnelor.api.common.Uri;
import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.domain.account.AccountDto;
import com.calnelor.domain.org.OrgDto;
import com.calnelor.domain.tenant.RoleDto;
import com.calnelor.domain.user.UserDto;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Stand-in for the tenant service's user API of one tenant (its detail lookup).
 */
public interface UserApi {

    interface Path extends Uri {
        String INFO = "${xforce.tenant.service.url.prefix:/api}/{tenantId}${xforce.tenant.service.version:}/users/{userId}";
    }

    @ResponseBody
    @RequestMapping(name = "用户详情", value = Path.INFO, method = RequestMethod.GET)
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto> ResponseEntity<U> info(@PathVariable("tenantId") long tenantId, @PathVariable("userId") long userId);
}
