package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 影像删除请求：在操作对象之外带上影像回退的操作类型与删除备注
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceDeleteRecogRequest extends InvoiceOperateRequestBase {

    /**
     * 操作类型
     */
    private String operateType;

    /**
     * 删除备注
     */
    private String deleteRemark;
}
