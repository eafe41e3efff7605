package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 公司(组织)信息, from the user centre. Ids are kept as text, as the user centre sends them.
 */
@Data
public class CompanyInfoDTO implements Serializable {
    /**
     * 组织ID
     */
    private String id;
    private String orgId;
    private String orgCode;
    private String orgName;
    private String companyId;
    private String companyName;
    /**
     * 公司编号
     */
    private List<String> companyNos;
    private String taxNum;
    private String tenantId;
    private String tenantCode;
    private String tenantName;
    /**
     * 是否主组织("true"/"false")
     */
    private String thisIsHost;
}
