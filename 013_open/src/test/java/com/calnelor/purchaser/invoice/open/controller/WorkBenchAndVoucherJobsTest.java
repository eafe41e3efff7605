/*
 * Tests the invoice routes that pass work-bench counts, customs-payment queries, updates and
 * checks, and withholding-voucher queries on to the gateway. Each test sets a canned reply, calls
 * the route through MockMvc as the header user of tenant 8801, then checks the answer and the
 * forwarded request. Customs-payment and voucher requests have their camelCase condition and field
 * names rewritten to snake_case, and tenant data is filled in from the header user.
 */
package com.calnelor.purchaser.invoice.open.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.purchaser.invoice.open.testsupport.OpenServiceTest;
import com.jayway.jsonpath.DocumentContext;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Work-bench counts, customs payments (main service) and withholding vouchers (their own service).
 */
class WorkBenchAndVoucherJobsTest extends OpenServiceTest {

    /**
     * Order-service work-bench paths carry the tenant code T8801.
     */
    static final String WORK_BENCH = "/api/purchaser-order-saas/v1/work-bench/T8801";
    /**
     * Count reply with numeric code 1 and result 2.
     */
    static final String COUNT = "{\"code\":1,\"message\":\"成功\",\"result\":2}";

    @Test
    void invoiceCountAsksForTheLastYear() throws Exception {
        gateway("POST " + MANAGE + "/work-bench/invoice/count", COUNT);

        // The comma-separated invoiceType parameter is split into the list s, c.
        mvc.perform(asUser(get(INVOICE + "/work-bench/invoice-count").param("invoiceType", "s,c")))
                .andExpect(jsonPath("$.result").value(2));

        DocumentContext sent = sent("POST " + MANAGE + "/work-bench/invoice/count");
        assertThat(sent.read("$.invoiceTypeList", List.class)).containsExactly("s", "c");
        // The forwarded request carries two data-sharding entries.
        assertThat(sent.read("$.dataShardingList", List.class)).hasSize(2);
    }

    /**
     * tenantCode comes from the header user; noComplianceType is sent as the one-element list
     * asserted below.
     */
    @Test
    void riskInvoiceCountSendsTheComplianceTypes() throws Exception {
        gateway("POST " + MANAGE + "/work-bench/invoice/risk-count", COUNT);

        mvc.perform(asUser(get(INVOICE + "/work-bench/invoice/risk-count").param("purchaserTaxNo", "P1").param("request", "1")))
                .andExpect(jsonPath("$.result").value(2));

        DocumentContext sent = sent("POST " + MANAGE + "/work-bench/invoice/risk-count");
        assertThat(sent.read("$.tenantCode", String.class)).isEqualTo("T8801");
        assertThat(sent.read("$.noComplianceType", List.class)).containsExactly("1");
    }

    /**
     * The three counts are forwarded as GETs. A failing reply's code 0 comes back as the string
     * "0".
     */
    @Test
    void orderAndParcelCountsComeFromTheOrderService() throws Exception {
        gateway("GET " + WORK_BENCH + "/parcel-post-count", COUNT);
        gateway("GET " + WORK_BENCH + "/risk-order-count", "{\"code\":1,\"message\":\"成功\",\"result\":3}");
        gateway("GET " + WORK_BENCH + "/risk-parcel-count", "{\"code\":0,\"message\":\"失败\",\"result\":null}");

        mvc.perform(asUser(get(INVOICE + "/work-bench/parcel-post-count").param("status", "1"))).andExpect(jsonPath("$.result").value(2));
        mvc.perform(asUser(get(INVOICE + "/work-bench/risk-order-count"))).andExpect(jsonPath("$.result").value(3));
        mvc.perform(asUser(get(INVOICE + "/work-bench/risk-parcel-count"))).andExpect(jsonPath("$.code").value("0"));

        // GETs have no body, so sentPath is used to check that the status parameter reached the
        // query string.
        assertThat(sentPath("GET " + WORK_BENCH + "/parcel-post-count").orElseThrow()).endsWith("status=1");
    }

    /**
     * The auth-service path carries the tenant id 8801. Without a userinfo header the route
     * refuses with the null-user message.
     */
    @Test
    void uncheckedInvoiceCountIsTheAuthServicesTabCount() throws Exception {
        gateway("POST /api/8801/purchaser-auth-service/invoice/authTabCount", "{\"code\":1,\"message\":\"成功\",\"result\":5}");

        mvc.perform(asUser(get(INVOICE + "/work-bench/uncheck-invoice-count"))).andExpect(jsonPath("$.result").value(5));
        mvc.perform(get(INVOICE + "/work-bench/uncheck-invoice-count")).andExpect(jsonPath("$.message").value("用户信息为null"));
    }

    /**
     * The main service's records list is answered as data, and pageNo 2 is echoed. The id
     * 1797476897314 is beyond int range, so it must survive as a long.
     */
    @Test
    void customsPaymentQueryReadsTheMainServicesList() throws Exception {
        gateway("POST " + MANAGE + "/auth/customsPayment/action/query", "{\"code\":\"1\",\"message\":\"成功\",\"result\":"
                + "{\"total\":1,\"records\":[{\"id\":1797476897314,\"customsPaymentNo\":\"31012026100001\",\"taxAmount\":130.00}]}}");

        mvc.perform(asUser(post(INVOICE + "/customs-payment/action/query"),
                        "{\"conditions\":[{\"field\":\"companyTaxNo\",\"conditionOP\":\"eq\",\"value\":\"P1\"}],\"page\":{\"pageNo\":2,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.result.total").value(1))
                .andExpect(jsonPath("$.result.pageNo").value(2))
                .andExpect(jsonPath("$.result.data[0].customsPaymentNo").value("31012026100001"))
                .andExpect(jsonPath("$.result.data[0].id").value(1797476897314L));

        DocumentContext sent = sent("POST " + MANAGE + "/auth/customsPayment/action/query");
        // The condition field companyTaxNo is sent as company_tax_no. tenantId comes from the
        // header user, and pageNo from the page object.
        assertThat(sent.read("$.conditionsList[0].fields[0].code", String.class)).isEqualTo("company_tax_no");
        assertThat(sent.read("$.tenantId", Integer.class)).isEqualTo(8801);
        assertThat(sent.read("$.pageNo", Integer.class)).isEqualTo(2);
    }

    /**
     * Both updates rename camelCase fields to snake_case (contractNo to contract_no, storeCode to
     * store_code) and pass the main service's message through.
     */
    @Test
    void customsPaymentUpdatesSendTheFields() throws Exception {
        gateway("PATCH " + MANAGE + "/customsPayment/updateCustomsPaymentByNo", "{\"code\":\"1\",\"message\":\"1条更新成功\",\"result\":null}");
        gateway("PATCH " + MANAGE + "/customsPayment/updateCustomsPaymentByCondition", "{\"code\":\"1\",\"message\":\"2条更新成功\",\"result\":null}");

        mvc.perform(asUser(patch(INVOICE + "/customs-payment/action/update-customs-payment-by-no"),
                        "{\"customsPaymentNo\":\"31012026100001\",\"fields\":{\"contractNo\":\"HT-1\"}}"))
                .andExpect(jsonPath("$.message").value("1条更新成功"));
        mvc.perform(asUser(patch(INVOICE + "/customs-payment"),
                        "{\"conditions\":[{\"field\":\"companyTaxNo\",\"conditionOP\":\"eq\",\"value\":\"P1\"}],\"fields\":{\"storeCode\":\"S1\"}}"))
                .andExpect(jsonPath("$.message").value("2条更新成功"));

        assertThat(sent("PATCH " + MANAGE + "/customsPayment/updateCustomsPaymentByNo").read("$.fields.contract_no", String.class))
                .isEqualTo("HT-1");
        assertThat(sent("PATCH " + MANAGE + "/customsPayment/updateCustomsPaymentByCondition").read("$.fields.store_code", String.class))
                .isEqualTo("S1");
    }

    /**
     * The auth service's numeric record id 601 is answered as the string "601".
     */
    @Test
    void customsPaymentCheckRegistersTheRecord() throws Exception {
        gateway("POST /api/8801/purchaser-auth-service/customs-payment/insertCheckRecord", "{\"code\":1,\"message\":\"成功\",\"result\":601}");

        mvc.perform(asUser(post(INVOICE + "/customs-payment/action/check"),
                        "{\"tenantCode\":\"T8801\",\"customsPaymentNo\":\"31012026100001\",\"authUse\":\"1\"}"))
                .andExpect(jsonPath("$.result").value("601"));
    }

    /**
     * The voucher query's userInfo carries the header user's tenant 8801, and the voucher rows
     * come back under data.
     */
    @Test
    void withholdingVouchersAreAskedWithTheUsersTenant() throws Exception {
        gateway("POST " + MANAGE + "/withholdingVoucher/queryWithholdingVouchers", "{\"code\":\"1\",\"message\":\"成功\",\"result\":"
                + "{\"data\":[{\"id\":11,\"voucherNo\":\"WV1\"}],\"total\":1,\"pageNo\":1,\"pageSize\":10}}");

        mvc.perform(asUser(post(INVOICE + "/withholding-voucher/action/query"), "{\"conditions\":[{\"field\":\"purchaserTaxNo\","
                        + "\"conditionOP\":\"eq\",\"value\":\"P1\"}],\"page\":{\"pageNo\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.result.data[0].voucherNo").value("WV1"))
                .andExpect(jsonPath("$.result.data[0].id").value(11));

        assertThat(sent("POST " + MANAGE + "/withholdingVoucher/queryWithholdingVouchers").read("$.userInfo.tenantId", Integer.class))
                .isEqualTo(8801);
    }
}
