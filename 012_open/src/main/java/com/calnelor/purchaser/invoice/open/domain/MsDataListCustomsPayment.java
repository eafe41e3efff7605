/*
 * Carries one page of customs payment records. Each record is a LinkedHashMap, so any keys the
 * platform returns are kept in insertion order with no fixed schema.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.LinkedHashMap;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 中台海关缴款书分页查询结果
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MsDataListCustomsPayment {

    private List<CustomsPayment> data;

    private Integer total;

    private Integer pageNo;

    private Integer pageSize;

    /**
     * 海关缴款书：按中台返回的字段原样保存并输出
     */
    public static class CustomsPayment extends LinkedHashMap<String, Object> {
    }
}
