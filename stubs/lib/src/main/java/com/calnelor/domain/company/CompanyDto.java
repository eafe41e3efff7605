package com.calnelor.domain.company;

import lombok.Data;

/**
 * Stand-in for the tenant service's company (a tax-registered body of a tenant).
 */
@Data
public class CompanyDto {

    private Long companyId;
    private Long tenantId;
    private String companyName;
    private String taxNum;
}
