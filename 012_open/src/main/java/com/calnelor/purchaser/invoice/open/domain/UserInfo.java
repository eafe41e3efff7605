/*
 * Tenant and user identity carried into middle platform requests, as in
 * MsInvoiceItemsQueryRequest, together with the user's organization ids.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.Data;

/**
 * 调用中台时携带的租户及用户信息
 */
@Data
public class UserInfo {

    private Long tenantId;

    private String tenantCode;

    private String tenantName;

    private Long id;

    private String userName;

    private String loginId;

    private List<Long> orgIds;
}
