package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: InvoiceOperateRequestBase
 */
@Data
@NoArgsConstructor
public class InvoiceOperateRequestBase {
    /**
     * 操作对象ids
     */
    @NotEmpty(message = "发票展示对象主键id不能为空")
    @Valid
    private List<Long> invoiceViewIds;
    /**
     * 更新视图
     */
    private boolean updateView = false;
    /**
     * 是否发布
     */
    private boolean publish = true;
}
