/*
 * Carries one invoice's associate-status change so that order–invoice relations can be handled. It
 * holds the tenant, the invoice by id, number, code or all-electric number, the business order,
 * the cooperate flag and the new status. Lombok generates a builder and accessors. The class does
 * not extend BaseEvent, so it has no creation timestamp.
 */
package com.calnelor.purchaser.invoice.foundation.event;

import com.calnelor.purchaser.invoice.foundation.enums.AssociateStatusEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import lombok.Builder;
import lombok.Data;

/**
 * @description: 发票管理关联状态变更触发发票报账处理父平台关联关系事件
 **/
@Builder
@Data
public class BizOrderInvoiceRelationHandleEvent {

    /**
     * 租户Code
     */
    private String tenantCode;

    /**
     * 租户ID
     */
    private Long tenantId;

    /**
     * 发票id
     */
    private Long invoiceId;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 全电发票号码
     */
    private String allElectricInvoiceNo;

    /**
     * 对应的OrderId
     */
    private String bizOrderId;
    private String bizOrderNo;
    /**
     * 合作方标志
     */
    private CooperateFlag cooperateFlagEnum;

    /**
     * 关联订单状态
     */
    private AssociateStatusEnum associateStatusEnum;
}
