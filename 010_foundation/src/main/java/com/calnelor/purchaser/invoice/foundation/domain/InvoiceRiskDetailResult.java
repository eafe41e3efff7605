package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
* 查询风险明细接口返回值
*/
@Builder
@ToString
@Data
public class InvoiceRiskDetailResult {
    /**
     * 异常类型 P102101
     */
    private String noComplianceType;
    /**
     * 严重程度 P102201
     */
    private String noComplianceLevel;
    /**
     * 风险状态 P102302
     */
    private String noComplianceFlag;
    /**
     * 风险内容
     */
    private NoComplianceContentDTO noComplianceContent;
}
