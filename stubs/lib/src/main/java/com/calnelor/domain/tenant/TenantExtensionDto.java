package com.calnelor.domain.tenant;

import java.util.Date;

import lombok.Data;

/**
 * Stand-in for the tenant service's tenant extension: one key/value setting of a tenant.
 */
@Data
public class TenantExtensionDto {

    private Long tenantId;
    private String extensionKey;
    private String extensionValue;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
