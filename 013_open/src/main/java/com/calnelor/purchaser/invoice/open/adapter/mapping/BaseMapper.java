/*
 * Declares MapStruct conversions from two user shapes into the service's UserInfo. Because it is a
 * Spring component, other mappers such as BizOrderMapper can list it in their uses and call it.
 * BaseMapperImpl carries the actual code.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixUserInfo;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface BaseMapper {

    /**
     * Only properties with the same name on both sides are copied here.
     */
    UserInfo toUserInfo(IAuthorizedUser user);

    @Mappings({
        // The Phoenix user uses group and sysUser naming, so each tenant and user field is renamed
        // one by one; for example groupId fills tenantId.
        @Mapping(target = "tenantId", source = "groupId"),
        @Mapping(target = "userName", source = "sysUserName"),
        @Mapping(target = "id", source = "sysUserId"),
        @Mapping(target = "loginId", source = "accountId"),
        @Mapping(target = "tenantCode", source = "groupCode"),
        @Mapping(target = "tenantName", source = "groupName")
    })
    UserInfo toUserInfo(PhoenixUserInfo user);

}
