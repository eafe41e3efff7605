/*
 * Pins the messages ConditionUtil gives for business order and withholding voucher batch queries,
 * and the field change that a blank modify config yields. Each test builds its inputs with the two
 * static factories and passes them straight to one validator. The business order check returns a
 * tuple whose _1 is true on success and whose _2 holds the message. The withholding voucher check
 * returns the message itself, which is blank on success.
 */
package com.calnelor.purchaser.invoice.open.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;

import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserConfigClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BizOrderMapper;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.ConditionOP;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The fixed query rules of business orders and withholding vouchers.
 */
class ConditionUtilTest {

    /**
     * The client and mapper are unstubbed mocks, so any call a validator makes on them gets
     * Mockito defaults such as null or an empty collection.
     */
    final ConditionUtil conditionUtil = new ConditionUtil(mock(PurchaserConfigClient.class), mock(BizOrderMapper.class));

    static BatchQueryDTO query(int pageSize, WhereCondition... conditions) {
        BatchQueryDTO.Page page = new BatchQueryDTO.Page();
        page.setPageNo(1);
        page.setPageSize(pageSize);
        // Copying into an ArrayList hands the validator a mutable list, unlike List.of; with no
        // conditions the list is empty, not null.
        return BatchQueryDTO.builder().conditions(new java.util.ArrayList<>(List.of(conditions))).page(page).build();
    }

    static WhereCondition condition(String field, ConditionOP op, String... values) {
        // One value goes to value and several go to values, so a range given a single bound
        // arrives with values null; zero values leave both null.
        return WhereCondition.builder().field(field).conditionOP(op)
                .value(values.length == 1 ? values[0] : null).values(values.length > 1 ? List.of(values) : null).build();
    }

    @Test
    void bizOrderQueriesNeedAnOrderOrACreationTimeAndSmallPages() {
        assertThat(conditionUtil.validateBizOrderBatchQueryParams(query(10, condition("buyerTaxNo", ConditionOP.eq, "P1")))._2)
                .isEqualTo("创建时间字段【createTime】必填");
        assertThat(conditionUtil.validateBizOrderBatchQueryParams(query(101, condition("bizOrderNo", ConditionOP.eq, "SO-1")))._2)
                .isEqualTo("单页查询最大支持100条数据");
        // Both problems are reported in one message, each ending in a semicolon, in the order the
        // conditions were given.
        assertThat(conditionUtil.validateBizOrderBatchQueryParams(query(10, condition("createTime", ConditionOP.eq, "x"),
                condition("remark", ConditionOP.eq, "x")))._2)
                .isEqualTo("字段【createTime】不支持操作符【eq】查询;字段【remark】不支持查询;");
        assertThat(conditionUtil.validateBizOrderBatchQueryParams(query(10, condition("bizOrderNo", ConditionOP.in, "SO-1", "SO-2")))._1)
                .isTrue();
    }

    @Test
    void withholdingVoucherQueriesNeedConditionsAndAShortPeriod() {
        assertThat(conditionUtil.validateWithholdingVoucherBatchQueryParams(query(10))).isEqualTo("查询条件不能为空");
        assertThat(conditionUtil.validateWithholdingVoucherBatchQueryParams(query(10, condition("sellerTaxNo", ConditionOP.eq, "S1"))))
                .isEqualTo("字段【sellerTaxNo】不支持查询;");
        assertThat(conditionUtil.validateWithholdingVoucherBatchQueryParams(query(10, condition("paperDrewDate", ConditionOP.range, "20261201"))))
                .isEqualTo("字段【paperDrewDate】传参不合规，操作符【range】必须是区间范围;");
        // From 2026-01-01 to 2026-03-10 is 31 + 28 + 9 = 68 days, past the 60 day limit, so this
        // is rejected even though the format itself is accepted.
        assertThat(conditionUtil.validateWithholdingVoucherBatchQueryParams(query(10,
                condition("paperDrewDate", ConditionOP.ge_le, "2026-01-01 00:00:00", "2026-03-10 00:00:00"))))
                .isEqualTo("字段【paperDrewDate】时间段必须为60天以内;");
        // Here range bounds in yyyyMMdd pass; 1 to 15 December is 14 days, so with purchaserTaxNo
        // present the result is blank.
        assertThat(conditionUtil.validateWithholdingVoucherBatchQueryParams(query(10, condition("purchaserTaxNo", ConditionOP.eq, "P1"),
                condition("paperDrewDate", ConditionOP.range, "20261201", "20261215")))).isBlank();
        assertThat(conditionUtil.validateWithholdingVoucherBatchQueryParams(query(10, condition("purchaserTaxNo", ConditionOP.eq, "P1"),
                condition("paperDrewDate", ConditionOP.ge_le, "2026/12/01", "2026/12/15")))).isEqualTo("字段【paperDrewDate】传参格式不支持;");
    }

    @Test
    void aBlankModifyConfigChangesNoField() {
        assertThat(conditionUtil.validateBizOrderModifyParams("", Map.of("ext2", "E2"))._3).isNull();
    }
}
