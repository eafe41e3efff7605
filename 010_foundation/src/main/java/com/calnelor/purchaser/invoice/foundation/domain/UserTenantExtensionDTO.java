/*
 * One key/value extension setting of a tenant, with a status and create and update times.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.Date;

import lombok.Data;

/**
 * 租户扩展
 */
@Data
public class UserTenantExtensionDTO {
    private Long tenantId;
    private String extensionKey;
    private String extensionValue;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
