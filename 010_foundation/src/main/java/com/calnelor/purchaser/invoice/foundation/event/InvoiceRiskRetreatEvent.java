package com.calnelor.purchaser.invoice.foundation.event;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ComplianceStatus;

import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * 风险发票退票事件: a failed compliance check asked for the invoice to be retreated.
 */
@Getter
@ToString
@SuperBuilder
public class InvoiceRiskRetreatEvent extends BaseEvent {
    /**
     * 发票视图ID
     */
    private Long invoiceViewId;
    /**
     * 不合规类型
     */
    private String noComplianceType;
    /**
     * 合规状态
     */
    private ComplianceStatus complianceStatus;
    /**
     * 操作人(租户)
     */
    private UserInfo userInfo;
}
