package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Data;

/**
 * 发票操作结果
 */
@Data
@Builder
public class InvoiceOperateResultBase<T, R> {
    /**
     * 操作总数量
     */
    private Integer total;

    /**
     * 操作成功结果
     */
    private List<T> successResult;

    /**
     * 失败操作结果
     */
    private Map<String, List<R>> failResult;
    /**
     * 失败的结果
     */
    private List<InvoiceOperateResult> failureList;
    /**
     * 成功操作数量
     */
    private long successNum;
    /**
     * 失败操作数量
     */
    private long failureNum;
}
