/*
 * Only the view id is validated; the paging fields may arrive null.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 发票操作履历查询请求
 */
@Data
public class InvoiceOperateLogQueryRequest {

    /**
     * 发票展示对象主键id
     */
    @NotNull(message = "发票展示对象主键id不能为空")
    private Long invoiceViewId;

    private Integer pageNo;

    private Integer pageSize;
}
