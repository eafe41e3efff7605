/*
 * Pairs a match status with how many records have it.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InvoiceMatchCountVo {
    /**
     * 匹配状态
     */
    private String matchStatus;
    /**
     * 数量
     */
    private Integer count;
}
