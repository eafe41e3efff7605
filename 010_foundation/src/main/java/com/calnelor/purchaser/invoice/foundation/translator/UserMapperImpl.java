/*
 * Converts the authenticated user and tenant records from the tenant library into this module's
 * own UserInfo and UserTenant objects. It is a Spring component, so it can be injected wherever
 * UserMapper is required. Each public method starts with a null check, builds a new target and
 * copies fields one by one from the source getters. map does not assign the nested extensions list
 * and tenant manager directly: it hands them to the protected helpers, which build new target
 * objects of their own. No state is kept between calls.
 */
package com.calnelor.purchaser.invoice.foundation.translator;

import com.calnelor.domain.tenant.TenantDto;
import com.calnelor.domain.tenant.TenantExtensionDto;
import com.calnelor.domain.tenant.TenantManagerDto;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantExtensionDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantManagerDTO;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class UserMapperImpl implements UserMapper {

    /**
     * Copies only identity fields: tenant code, id and name, plus user id, user name and login id.
     * Anything else the authorized user carries is dropped, and a null user yields null rather
     * than an empty UserInfo.
     */
    @Override
    public UserInfo toUserInfo(IAuthorizedUser user) {
        if ( user == null ) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setTenantCode( user.getTenantCode() );
        userInfo.setTenantId( user.getTenantId() );
        userInfo.setTenantName( user.getTenantName() );
        userInfo.setId( user.getId() );
        userInfo.setUserName( user.getUserName() );
        userInfo.setLoginId( user.getLoginId() );

        return userInfo;
    }


    /**
     * Copies the scalar tenant fields straight across, including the audit fields and the company
     * count. It then delegates the two nested parts, so the result holds no TenantExtensionDto or
     * TenantManagerDto instances.
     */
    @Override
    public UserTenantDTO map(TenantDto tenantDto) {
        if ( tenantDto == null ) {
            return null;
        }

        UserTenantDTO userTenantDTO = new UserTenantDTO();

        userTenantDTO.setTenantId( tenantDto.getTenantId() );
        userTenantDTO.setTenantName( tenantDto.getTenantName() );
        userTenantDTO.setTenantCode( tenantDto.getTenantCode() );
        userTenantDTO.setTenantDesc( tenantDto.getTenantDesc() );
        userTenantDTO.setSettledOrigin( tenantDto.getSettledOrigin() );
        userTenantDTO.setOperateReason( tenantDto.getOperateReason() );
        userTenantDTO.setTenantLogo( tenantDto.getTenantLogo() );
        userTenantDTO.setStatus( tenantDto.getStatus() );
        userTenantDTO.setCreateTime( tenantDto.getCreateTime() );
        userTenantDTO.setCreaterId( tenantDto.getCreaterId() );
        userTenantDTO.setCreaterName( tenantDto.getCreaterName() );
        userTenantDTO.setUpdaterId( tenantDto.getUpdaterId() );
        userTenantDTO.setUpdaterName( tenantDto.getUpdaterName() );
        userTenantDTO.setUpdateTime( tenantDto.getUpdateTime() );
        userTenantDTO.setCompanyCount( tenantDto.getCompanyCount() );
        // A null extensions list stays null rather than becoming an empty list, so callers must
        // check for null before iterating.
        userTenantDTO.setExtensions( tenantExtensionDtoListToUserTenantExtensionDTOList( tenantDto.getExtensions() ) );
        userTenantDTO.setTenantManager( tenantManagerDtoToUserTenantManagerDTO( tenantDto.getTenantManager() ) );

        return userTenantDTO;
    }

    /**
     * Element converter used by the list helper; it copies key, value, status, both timestamps and
     * tenant id.
     */
    protected UserTenantExtensionDTO tenantExtensionDtoToUserTenantExtensionDTO(TenantExtensionDto tenantExtensionDto) {
        if ( tenantExtensionDto == null ) {
            return null;
        }

        UserTenantExtensionDTO userTenantExtensionDTO = new UserTenantExtensionDTO();

        userTenantExtensionDTO.setExtensionKey( tenantExtensionDto.getExtensionKey() );
        userTenantExtensionDTO.setExtensionValue( tenantExtensionDto.getExtensionValue() );
        userTenantExtensionDTO.setStatus( tenantExtensionDto.getStatus() );
        userTenantExtensionDTO.setCreateTime( tenantExtensionDto.getCreateTime() );
        userTenantExtensionDTO.setUpdateTime( tenantExtensionDto.getUpdateTime() );
        userTenantExtensionDTO.setTenantId( tenantExtensionDto.getTenantId() );

        return userTenantExtensionDTO;
    }

    /**
     * Keeps size and order: three source extensions give three results. A null element in the
     * source becomes a null element here, because the element converter returns null for it.
     */
    protected List<UserTenantExtensionDTO> tenantExtensionDtoListToUserTenantExtensionDTOList(List<TenantExtensionDto> list) {
        if ( list == null ) {
            return null;
        }

        // Sized to the source list so that adding each converted element never grows the backing
        // array.
        List<UserTenantExtensionDTO> list1 = new ArrayList<UserTenantExtensionDTO>( list.size() );
        for ( TenantExtensionDto tenantExtensionDto : list ) {
            list1.add( tenantExtensionDtoToUserTenantExtensionDTO( tenantExtensionDto ) );
        }

        return list1;
    }

    /**
     * A tenant without a manager yields null here, which leaves tenantManager unset in the result;
     * otherwise all seven account and identity fields are copied.
     */
    protected UserTenantManagerDTO tenantManagerDtoToUserTenantManagerDTO(TenantManagerDto tenantManagerDto) {
        if ( tenantManagerDto == null ) {
            return null;
        }

        UserTenantManagerDTO userTenantManagerDTO = new UserTenantManagerDTO();

        userTenantManagerDTO.setTenantId( tenantManagerDto.getTenantId() );
        userTenantManagerDTO.setAccount( tenantManagerDto.getAccount() );
        userTenantManagerDTO.setEmailAccount( tenantManagerDto.getEmailAccount() );
        userTenantManagerDTO.setPhoneAccount( tenantManagerDto.getPhoneAccount() );
        userTenantManagerDTO.setName( tenantManagerDto.getName() );
        userTenantManagerDTO.setUserId( tenantManagerDto.getUserId() );
        userTenantManagerDTO.setAccountId( tenantManagerDto.getAccountId() );

        return userTenantManagerDTO;
    }
}
