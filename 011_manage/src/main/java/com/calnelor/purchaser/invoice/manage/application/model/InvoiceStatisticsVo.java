package com.calnelor.purchaser.invoice.manage.application.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票统计结果：一个统计字段一条
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceStatisticsVo {
    /**
     * 统计字段
     */
    private String fieldName;
    /**
     * 统计值
     */
    private String fieldValue;
    /**
     * 统计类型
     */
    private String result;
}
