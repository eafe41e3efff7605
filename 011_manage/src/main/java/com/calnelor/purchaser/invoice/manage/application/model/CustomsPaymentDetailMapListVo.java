package com.calnelor.purchaser.invoice.manage.application.model;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 海关缴款书列表查询结果：总数与当前页记录（字段名为小驼峰的键值对）
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CustomsPaymentDetailMapListVo {
    /**
     * 总数
     */
    private Long total;
    /**
     * 记录
     */
    private List<Map<String, Object>> records;
}
