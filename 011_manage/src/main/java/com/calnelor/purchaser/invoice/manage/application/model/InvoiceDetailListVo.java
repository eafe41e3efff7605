package com.calnelor.purchaser.invoice.manage.application.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票列表查询结果：总数与当前页记录
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceDetailListVo {
    /**
     * 总数
     */
    private Long total;
    /**
     * 记录
     */
    private List<InvoiceDetail> records;
}
