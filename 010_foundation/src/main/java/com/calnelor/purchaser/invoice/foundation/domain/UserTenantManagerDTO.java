/*
 * Manager of a tenant, given as account, email, phone, name, user id and account id.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

/**
 * 租户管理员
 */
@Data
public class UserTenantManagerDTO {
    private Long tenantId;
    private String account;
    private String emailAccount;
    private String phoneAccount;
    private String name;
    private Long userId;
    private Long accountId;
}
