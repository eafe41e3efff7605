/*
 * The acting user, given as user id, name and login id plus the tenant's id, code and name.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 当前操作用户
 */
@Data
public class UserInfo implements Serializable {
    private Long id;
    private String userName;
    private String loginId;
    private Long tenantId;
    private String tenantCode;
    private String tenantName;
}
