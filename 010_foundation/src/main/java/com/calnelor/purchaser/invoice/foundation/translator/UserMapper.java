/*
 * Declares MapStruct conversions, registered as a Spring bean, from an authorized user to UserInfo
 * and from a TenantDto to UserTenantDTO, copying properties that share a name.
 */
package com.calnelor.purchaser.invoice.foundation.translator;

import com.calnelor.domain.tenant.TenantDto;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface UserMapper {

    UserInfo toUserInfo(IAuthorizedUser authorizedUser);

    UserTenantDTO map(TenantDto tenantDto);
}
