/*
 * Hand-written implementation of BaseMapper, registered as a Spring bean so it can be injected
 * wherever a BaseMapper is needed. Each method returns null for a null user; otherwise it builds a
 * new UserInfo and copies tenant and user identity fields. Only the Phoenix conversion also fills
 * orgIds.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixUserInfo;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BaseMapperImpl implements BaseMapper{

    @Override
    public UserInfo toUserInfo(final IAuthorizedUser user) {
        // A null user returns null, matching MapStruct's usual null handling, so callers must
        // check the result.
        if ( user == null ) {
            return null;
        }

        final UserInfo userInfo = new UserInfo();

        userInfo.setTenantCode( user.getTenantCode() );
        userInfo.setTenantId( user.getTenantId() );
        userInfo.setTenantName( user.getTenantName() );
        userInfo.setId( user.getId() );
        userInfo.setUserName( user.getUserName() );
        userInfo.setLoginId( user.getLoginId() );

        return userInfo;
    }

    @Override
    public UserInfo toUserInfo(final PhoenixUserInfo user) {
        if ( user == null ) {
            return null;
        }

        final UserInfo userInfo = new UserInfo();

        userInfo.setTenantId(user.getGroupId());
        userInfo.setUserName(user.getSysUserName());
        userInfo.setId(user.getSysUserId());
        // The account id is turned into text because loginId holds a string; for example 42
        // becomes "42".
        userInfo.setLoginId(String.valueOf(user.getAccountId()));
        userInfo.setTenantCode(user.getGroupCode());
        userInfo.setTenantName(user.getGroupName());
        // The org ids are copied into a new list, so later edits to the Phoenix user's list do not
        // change this UserInfo. A null list leaves orgIds unset rather than empty.
        List<Long> list = user.getOrgIds();
        if (list != null) {
            userInfo.setOrgIds(new ArrayList<Long>(list));
        }
        return userInfo;
    }
}
