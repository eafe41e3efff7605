package com.calnelor.domain.user;

import com.calnelor.domain.account.AccountDto;
import com.calnelor.domain.org.OrgDto;
import com.calnelor.domain.tenant.RoleDto;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the tenant service's user, with the organisations and roles bound to it and its
 * account.
 */
@Data
public class UserDto<O extends OrgDto<O>, R extends RoleDto, A extends AccountDto> {

    private Long id;
    private Long tenantId;
    private String userCode;
    private String userName;
    private List<O> orgs;
    private List<R> roles;
    private A account;
}
