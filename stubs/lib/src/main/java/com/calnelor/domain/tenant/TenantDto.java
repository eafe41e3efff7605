package com.calnelor.domain.tenant;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the tenant service's tenant, as its tenant queries return it.
 */
@Data
public class TenantDto {

    private Long tenantId;
    private String tenantName;
    private String tenantCode;
    private String tenantDesc;
    private String settledOrigin;
    private String operateReason;
    private String tenantLogo;
    /**
     * 1 enabled, 0 disabled.
     */
    private Integer status;
    private Date createTime;
    private String createrId;
    private String createrName;
    private String updaterId;
    private String updaterName;
    private Date updateTime;
    private Integer companyCount;
    private List<TenantExtensionDto> extensions;
    private TenantManagerDto tenantManager;
}
