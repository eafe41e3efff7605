/*
 * Drives the patch endpoints that change customs payments, one by number and many by condition,
 * and the function config lookup, through MockMvc with the shared fixtures of ManageJobsTest. Each
 * test first writes rows through the DAOs, then calls the endpoint, then either reads the rows
 * back or matches the JSON message. A change to an endpoint's allowed fields or messages therefore
 * shows up here.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.CustomsPaymentDao;
import com.calnelor.purchaser.invoice.foundation.dao.FunctionConfigDao;
import com.calnelor.purchaser.invoice.foundation.dao.TenantFunctionConfigDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.FunctionConfig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.TenantFunctionConfig;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 011's open API for customs payments (updates by number and by condition) and the tenants'
 * function settings.
 */
class CustomsPaymentAndConfigJobsTest extends ManageJobsTest {

    @Autowired
    CustomsPaymentDao customsPaymentDao;
    @Autowired
    TenantFunctionConfigDao tenantFunctionConfigDao;
    @Autowired
    FunctionConfigDao functionConfigDao;

    /**
     * Inserts a bare payment for the fixture tenant in SHARD and returns its id, so a test can
     * read the row back after an update.
     */
    private long payment(String customsPaymentNo) {
        return customsPaymentDao.insert(SHARD, CustomsPayment.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .customsPaymentNo(customsPaymentNo).build());
    }

    /**
     * Wraps the caller's fields and the user JSON in one pair of braces, so body must be
     * comma-separable key/value text without braces of its own.
     */
    private ResultActions update(String path, String body) throws Exception {
        return mvc.perform(patch(API + "/customsPayment/" + path).header("userinfo", USER)
                .contentType(MediaType.APPLICATION_JSON).content("{" + USER_JSON + "," + body + "}"));
    }

    @Test
    void updateCustomsPaymentByNoChangesTheAllowedFields() throws Exception {
        long id = payment("CP51100301");

        // remark and charge_up_period are both permitted fields; the message reports one record
        // found and one updated.
        update("updateCustomsPaymentByNo", "\"customsPaymentNo\":\"CP51100301\",\"fields\":{\"remark\":\"已入账\",\"charge_up_period\":\"2024-02\"}")
                .andExpect(jsonPath("$.message").value("查询到1条记录，1条更新成功"));
        CustomsPayment payment = customsPaymentDao.findOneById(SHARD, id);
        assertThat(payment.getRemark()).isEqualTo("已入账");
        // The period sent as "2024-02" is stored as the first day of that month at midnight.
        assertThat(payment.getChargeUpPeriod()).isEqualTo(LocalDateTime.of(2024, 2, 1, 0, 0));

        // tax_amount is outside the permitted fields, so the request is refused with that message
        // instead of a count.
        update("updateCustomsPaymentByNo", "\"customsPaymentNo\":\"CP51100301\",\"fields\":{\"tax_amount\":\"1\"}")
                .andExpect(jsonPath("$.message").value("字段不在允许修改的字段范围内"));
    }

    @Test
    void updateCustomsPaymentByConditionChangesEveryMatch() throws Exception {
        long one = payment("CP51100302");
        long two = payment("CP51100303");

        // An "in" condition on the number selects both rows, and the message counts two found and
        // two updated.
        update("updateCustomsPaymentByCondition", "\"conditions\":[{\"code\":\"customs_payment_no\",\"operation\":\"in\","
                + "\"value\":[\"CP51100302\",\"CP51100303\"]}],\"fields\":{\"contract_no\":\"HT-1\"}")
                .andExpect(jsonPath("$.message").value("查询到2条记录，2条更新成功"));
        assertThat(customsPaymentDao.findOneById(SHARD, one).getContractNo()).isEqualTo("HT-1");
        assertThat(customsPaymentDao.findOneById(SHARD, two).getContractNo()).isEqualTo("HT-1");

        // A condition on a code that isn't a payment field is rejected before anything is updated.
        update("updateCustomsPaymentByCondition", "\"conditions\":[{\"code\":\"no_such_field\",\"operation\":\"eq\","
                + "\"value\":[\"1\"]}],\"fields\":{\"contract_no\":\"HT-2\"}")
                .andExpect(jsonPath("$.message").value("查询条件不在缴款书的字段范围内"));
    }

    @Test
    void functionConfigIsTheTenantsOwnElseTheOpenDefault() throws Exception {
        // Both config rows go into the shard with tenant code oqs_master, the shard the lookup
        // reads.
        ShardingInfo master = ShardingInfo.builder().tenantCode("oqs_master").build();
        tenantFunctionConfigDao.insert(master, TenantFunctionConfig.builder().tenant(TENANT_ID).functionCode("5011a")
                .isOpen("1").options("tenant-options").build());
        functionConfigDao.insert(master, FunctionConfig.builder().functionCode("5011b").isOpen("1").options("default-options").build());

        // Asked for 5011a as tenant 5011, the lookup returns the options of the tenant's own row.
        mvc.perform(get(API + "/config/getFunctionConfig").header("userinfo", USER).param("tenantId", "5011").param("functionCode", "5011a"))
                .andExpect(jsonPath("$.result").value("tenant-options"));
        // Tenant 5012 has no row of its own for 5011b, so the options of the default row come
        // back.
        mvc.perform(get(API + "/config/getFunctionConfig").header("userinfo", USER).param("tenantId", "5012").param("functionCode", "5011b"))
                .andExpect(jsonPath("$.result").value("default-options"));
        // For 5011a the only row belongs to the tenant of the first call and there is no default
        // row, so the call fails with code -1.
        mvc.perform(get(API + "/config/getFunctionConfig").header("userinfo", USER).param("tenantId", "5012").param("functionCode", "5011a"))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("失败"));
    }
}
