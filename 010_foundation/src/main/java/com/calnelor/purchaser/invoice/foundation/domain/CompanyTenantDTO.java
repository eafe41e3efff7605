/*
 * Holds company details plus its host tenant and related tenants. Jackson ignores unknown JSON
 * properties here, so extra fields in the payload do not fail deserialization.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 主体关联租户信息
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyTenantDTO implements Serializable {
    /**
     * Ids here are strings, unlike the Long ids in CompanyRequest.
     */
    private String companyId;
    private String companyCode;
    private String companyName;
    private String locationAddr;
    private String companyPhone;
    private String bankName;
    private String bankNo;
    private String taxNum;
    private String hostTenantId;
    private String hostTenantName;
    private String hostTenantCode;
    /**
     * Tenants linked to the company beyond the host tenant described above.
     */
    private List<TenantDTO> relatedTenants;
}
