/*
 * Carries one page of withholding vouchers. Each voucher is a LinkedHashMap holding whatever keys
 * the platform returns, in insertion order, and the builder and constructors let the page be built
 * or deserialized.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.LinkedHashMap;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 中台代扣代缴凭证分页查询结果
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MsDataListWithholdingVoucher {

    private List<WithholdingVoucher> data;

    private Integer total;

    private Integer pageNo;

    private Integer pageSize;

    /**
     * 代扣代缴凭证：按中台返回的字段原样保存并输出
     */
    public static class WithholdingVoucher extends LinkedHashMap<String, Object> {
    }
}
