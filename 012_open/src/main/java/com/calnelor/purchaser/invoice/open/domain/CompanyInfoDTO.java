/*
 * Holds one organisation's id, name and tax number.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

/**
 * 用户中心按税号查询的组织信息
 */
@Data
public class CompanyInfoDTO {

    private Long orgId;

    private String orgName;

    private String taxNum;
}
