/*
 * Checks the work-bench count endpoints for tenant 6015 by seeding three invoices with chosen
 * business columns and comparing each count against them.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.general.ultraman.sharding.ShardingInfo;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 011's work bench counts over the invoices of tenant 6015.
 */
class WorkBenchJobsTest extends ManageJobsTest {

    static final String TC = "T6015";
    static final ShardingInfo SH = ShardingInfo.builder().tenantCode(TC).build();

    /**
     * Posts to /work-bench/invoice/<path> as user 615 of this tenant.
     */
    ResultActions count(String path, String body) throws Exception {
        return mvc.perform(post(API + "/work-bench/invoice/" + path).header("userinfo", userinfo(615, 6015, TC))
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Seeds with auth status '2', then overwrites the given business columns on the 6015 shard.
     */
    Stored invoice(String invoiceNo, Map<String, Object> business) {
        Stored invoice = invoice(TC, 6015, invoiceNo, "2", null);
        invoiceBusinessDao.updateById(SH, business, invoice.businessId);
        return invoice;
    }

    @Test
    void countsFollowTheSigningRiskAndCheckStatus() throws Exception {
        invoice("61500001", Map.of("sign_for_status", "0", "recog_status", "0", "compliance_status", "1"));
        invoice("61500002", Map.of("sign_for_status", "2", "recog_status", "0", "compliance_status", "2", "no_compliance_type", "4,8"));
        Stored checkable = invoice("61500003", Map.of("sign_for_status", "1", "recog_status", "1", "compliance_status", "2",
                "no_compliance_type", "14"));
        // Only the third invoice is marked is_check, which the unchecked count below depends on.
        invoiceViewDao.updateById(SH, Map.of("is_check", "true"), checkable.viewId);

        // Without filters only 2 of the 3 seeded invoices are counted; the sign and recognition
        // filter narrows that to 1.
        count("count", "{\"tenantCode\":\"T6015\"}").andExpect(jsonPath("$.result").value(2));
        count("count", "{\"tenantCode\":\"T6015\",\"signForStatus\":\"1\",\"recogStatus\":\"1\"}").andExpect(jsonPath("$.result").value(1));
        // Both invoices with compliance '2' count as risks; filtering on type 14 keeps only the
        // third, whose type list is "14".
        count("risk-count", "{\"tenantCode\":\"T6015\"}").andExpect(jsonPath("$.result").value(2));
        count("risk-count", "{\"tenantCode\":\"T6015\",\"noComplianceType\":[\"14\"]}").andExpect(jsonPath("$.result").value(1));
        count("uncheck-invoice-count", "{\"tenantCode\":\"T6015\"}").andExpect(jsonPath("$.result").value(1));
    }
}
