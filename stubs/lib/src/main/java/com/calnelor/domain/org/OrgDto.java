package com.calnelor.domain.org;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the tenant service's organisation node, with its children.
 */
@Data
public class OrgDto<O extends OrgDto<O>> {

    private Long orgId;
    private Long tenantId;
    private Long parentId;
    private Long companyId;
    private String orgCode;
    private String orgName;
    private List<O> children;
}
