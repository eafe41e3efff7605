/*
 * A user's organisations from the user centre, split into all organisations and companies.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 用户及其所属组织(用户中心)
 */
@Data
public class UserOrg implements Serializable {

    /**
     * 用户所属的全部组织
     */
    private List<OrgBean> allOrgs;

    /**
     * 用户所属的公司
     */
    private List<OrgBean> companies;

    /**
     * One organisation or company, with numeric ids, names and tax number.
     */
    @Data
    public static class OrgBean implements Serializable {
        private Long orgId;
        private String orgName;
        private Long companyId;
        private String companyName;
        private String taxNum;
    }
}
