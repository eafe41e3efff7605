/*
 * Tests the adapter that exposes the main service, matching service and auth service under the old
 * invoice pool's request and reply shapes. Each test sets canned gateway replies, drives one
 * adapter route through MockMvc, then checks the adapter's answer and the JSON body it forwarded.
 * Most calls carry the asUser header (user 1, tenant 8801); others carry the user in the body as
 * groupId and sysUserId. Any path a test has not set a reply for answers 404, so a test sets
 * replies only for the calls it expects.
 */
package com.calnelor.purchaser.invoice.open.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.purchaser.invoice.open.testsupport.OpenServiceTest;
import com.calnelor.tenant.security.core.utils.CompressionUtils;
import com.jayway.jsonpath.DocumentContext;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * The adapter for the old invoice pool's callers (phoenix): the same main-service, matching and
 * auth-service calls under the old pool's shapes; the user comes from the header or the request.
 */
class PhoenixAdapterJobsTest extends OpenServiceTest {

    /**
     * Adapter routes sit under the tenant-scoped invoice prefix, so every path below is relative
     * to INVOICE.
     */
    static final String PHOENIX = INVOICE + "/phoenix-adapter";
    /**
     * Main-service reply with code "1" and a null result, used as the success answer of the update
     * endpoints.
     */
    static final String DONE = "{\"code\":\"1\",\"message\":\"成功\",\"result\":null}";
    /**
     * Two views share invoice number 10000001 but differ in code, and the wrong one (id 8) comes
     * first, so a lookup that took the first row would pick 8 instead of 7.
     */
    static final String VIEWS = "{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"data\":["
            + "{\"id\":8,\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000099\",\"amountWithTax\":50},"
            + "{\"id\":7,\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\",\"amountWithTax\":113.00}],\"total\":2}}";

    /**
     * No userinfo header is sent, so the user must come from groupId and sysUserId in the body.
     */
    @Test
    void createMatchTakesTheUserOfTheRequest() throws Exception {
        gateway("POST " + MANAGE + "/invoice/queryInvoices", VIEWS);
        gateway("POST /api/matching/v1/new-match/createMatchByOpenapi", "{\"code\":1,\"message\":\"匹配成功\",\"result\":\"MB1\"}");

        mvc.perform(post(PHOENIX + "/action/create-match").contentType(MediaType.APPLICATION_JSON).content("{\"groupId\":8801,"
                        + "\"groupCode\":\"T8801\",\"sysUserId\":3,\"sysUserName\":\"王\",\"salesBillInvoiceList\":[{\"salesBillNo\":\"SO-1\","
                        + "\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\",\"matchStatus\":\"2\",\"matchType\":1}]}"))
                .andExpect(jsonPath("$.message").value("创建配单成功"));

        // sysUserId 3 comes from the request body, and invoiceId 7 shows the view was chosen by
        // number and code, not by list position.
        DocumentContext sent = sent("POST /api/matching/v1/new-match/createMatchByOpenapi");
        assertThat(sent.read("$.sysUserId", Long.class)).isEqualTo(3L);
        assertThat(sent.read("$.invoiceList[0].invoiceId", Long.class)).isEqualTo(7L);
    }

    /**
     * The matching service answers with a non-success code (1000); the adapter turns this into
     * code 0 and passes the service's message through unchanged.
     */
    @Test
    void cancelMatchReportsTheMatchingServicesAnswer() throws Exception {
        gateway("POST /api/matching/v1/new-match/cancelMatchByOpenapi", "{\"code\":1000,\"message\":\"batchNo不存在\",\"result\":null}");

        mvc.perform(asUser(post(PHOENIX + "/action/cancel-match"), "{\"salesBillNo\":\"SO-1\"}"))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.message").value("batchNo不存在"));
    }

    /**
     * The first call carries a full date-time and succeeds. The second carries only a date and is
     * rejected with the adapter's own format message.
     */
    @Test
    void modifyBusinessStatusAuditsThroughUpdateInvoiceByNo() throws Exception {
        gateway("PATCH " + MANAGE + "/invoice/updateInvoiceByNo", DONE);

        mvc.perform(asUser(post(PHOENIX + "/action/modify-business-status"), "{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\","
                        + "\"businessType\":1,\"businessStatus\":1,\"businessDate\":\"2026-12-17 10:00:00\",\"businessOperateUserName\":\"李\"}"))
                .andExpect(jsonPath("$.message").value("变更成功"));
        mvc.perform(asUser(post(PHOENIX + "/action/modify-business-status"), "{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\","
                        + "\"businessType\":1,\"businessStatus\":1,\"businessDate\":\"2026-12-17\"}"))
                .andExpect(jsonPath("$.message").value("审核时间格式不正确"));

        // audit_status mirrors businessStatus 1, audit_name is businessOperateUserName, and
        // update_user_id 1 is the id in the asUser header.
        assertThat(sent("PATCH " + MANAGE + "/invoice/updateInvoiceByNo").read("$.fields", Map.class))
                .containsEntry("audit_status", 1).containsEntry("audit_name", "李").containsEntry("update_user_id", 1);
    }

    /**
     * Business type 5 works by sales-bill number. The adapter answers at once, and the invoice and
     * matching updates happen later on another thread.
     */
    @Test
    void chargeByNoIsQueuedAndTheListenerUpdatesInvoicesAndMatches() throws Exception {
        gateway("PATCH " + MANAGE + "/invoice/updateInvoiceByCondition", DONE);
        gateway("POST /api/matching/v1/salesbill/updateSalesbillChargeUpStatus", "{\"code\":1,\"message\":\"更新成功\",\"result\":1}");

        mvc.perform(asUser(post(PHOENIX + "/action/modify-business-status"), "{\"businessType\":5,\"businessNo\":\"SO-1\","
                        + "\"salesbillNo\":\"SO-1\",\"businessStatus\":1,\"businessDate\":\"20261217\"}"))
                .andExpect(jsonPath("$.message").value("请求成功"));

        // Polls up to 100 times at 100 ms (about 10 seconds) for the matching-service call. The
        // invoice update is read afterwards, so the test relies on it having been sent no later
        // than that call.
        for (int wait = 0; wait < 100 && sentPath("POST /api/matching/v1/salesbill/updateSalesbillChargeUpStatus").isEmpty(); wait++) {
            Thread.sleep(100);
        }
        // The condition value, the charge_up_no field and tenantId 8801 (from the header user) are
        // all checked on the invoice update.
        DocumentContext invoices = sent("PATCH " + MANAGE + "/invoice/updateInvoiceByCondition");
        assertThat(invoices.read("$.conditions[0].value[0]", String.class)).isEqualTo("SO-1");
        assertThat(invoices.read("$.userInfo.tenantId", Integer.class)).isEqualTo(8801);
        assertThat(invoices.read("$.fields.charge_up_no", String.class)).isEqualTo("SO-1");
    }

    /**
     * No gateway replies are set, so these checks must reject the request before any call. Type 5
     * without salesbillNo is refused, and type 7 with status 9 is refused as an invalid payment
     * status.
     */
    @Test
    void byNumberChangesAreCheckedBeforeTheyAreQueued() throws Exception {
        mvc.perform(asUser(post(PHOENIX + "/action/modify-business-status"), "{\"businessType\":5,\"businessNo\":\"SO-9\",\"businessStatus\":1}"))
                .andExpect(jsonPath("$.message").value("单据号不能为空"));
        mvc.perform(asUser(post(PHOENIX + "/action/modify-business-status"), "{\"businessType\":7,\"salesbillNo\":\"SO-9\",\"businessStatus\":9}"))
                .andExpect(jsonPath("$.message").value("错误的付款状态"));
    }

    /**
     * The stored bizOrderNo SO-12 contains SO-1 as text. Appending (operate type 0) still yields
     * SO-12,SO-1, so the already-attached check compares whole comma-separated entries, not
     * substrings.
     */
    @Test
    void attachingANumberThatIsOnlyPartOfAnAttachedOneAddsIt() throws Exception {
        gateway("POST " + MANAGE + "/invoice/queryInvoices", "{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"data\":[{\"id\":7,"
                + "\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\",\"bizOrderNo\":\"SO-12\"}],\"total\":1}}");
        gateway("PATCH " + MANAGE + "/invoice/updateInvoiceByNo", DONE);

        mvc.perform(asUser(post(PHOENIX + "/action/modify-business-status"), "{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\","
                        + "\"businessType\":13,\"businessStatus\":1,\"businessOperateType\":0,\"businessNo\":\"SO-1\"}"))
                .andExpect(jsonPath("$.message").value("变更成功"));

        assertThat(sent("PATCH " + MANAGE + "/invoice/updateInvoiceByNo").read("$.fields.biz_order_no", String.class)).isEqualTo("SO-12,SO-1");
    }

    /**
     * Three calls: one with the header user, one with neither a header nor a body user (refused
     * with the access message), and one with a header user that has no tenant.
     */
    @Test
    void verifyAsksForTheVerifyTaskId() throws Exception {
        gateway("POST " + MANAGE + "/invoice/verify/auto", "{\"code\":\"1\",\"message\":\"验真请求发送成功\",\"result\":\"1797\"}");

        mvc.perform(asUser(post(PHOENIX + "/invoices/verify"), "{\"invoiceNo\":\"24312000000000000001\",\"paperDrewDate\":\"20261202\"}"))
                .andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.result").value("1797"));
        mvc.perform(post(PHOENIX + "/invoices/verify").contentType(MediaType.APPLICATION_JSON).content("{\"invoiceNo\":\"1\"}"))
                .andExpect(jsonPath("$.message").value("无访问权限,请检查!"));

        // sent() reads the last request to the path; the refused call sent nothing, so this is the
        // first call's body.
        assertThat(sent("POST " + MANAGE + "/invoice/verify/auto").read("$.retNumber", Boolean.class)).isTrue();

        // This header user has no tenantId, so tenant 8801 must come from groupId in the body.
        mvc.perform(post(PHOENIX + "/invoices/verify").header("userinfo", CompressionUtils.encode("{\"id\":1,\"userName\":\"测试用户\"}"))
                        .contentType(MediaType.APPLICATION_JSON)
                        .content("{\"groupId\":8801,\"sysUserId\":3,\"invoiceNo\":\"24312000000000000001\",\"paperDrewDate\":\"20261202\"}"))
                .andExpect(jsonPath("$.code").value(1));
        assertThat(sent("POST " + MANAGE + "/invoice/verify/auto").read("$.userInfo.tenantId", Long.class)).isEqualTo(8801L);
    }

    /**
     * Field keys go through a name table. ext4 is passed as is, while bussinessNo becomes
     * biz_order_no.
     */
    @Test
    void updateMultipleCustomFieldSendsTheFieldsInTheStoresNames() throws Exception {
        gateway("PATCH " + MANAGE + "/invoice/updateInvoiceByNo", DONE);

        mvc.perform(asUser(post(PHOENIX + "/invoice/updateMultipleCustomField"), "{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\","
                        + "\"fields\":[{\"fieldKey\":\"ext4\",\"fieldValue\":\"X4\"},{\"fieldKey\":\"bussinessNo\",\"fieldValue\":\"SO-1\"}]}"))
                .andExpect(jsonPath("$.message").value("变更成功"));

        assertThat(sent("PATCH " + MANAGE + "/invoice/updateInvoiceByNo").read("$.fields", Map.class))
                .containsEntry("ext4", "X4").containsEntry("biz_order_no", "SO-1");
    }

    /**
     * The main service's string code "1" is passed through, its result is wrapped as taskId, and
     * verifyUserName replaces the header user's name in userInfo.
     */
    @Test
    void ofdVerifyAnswersWithTheVerificationsCode() throws Exception {
        gateway("POST " + MANAGE + "/invoice/verify/ofd", "{\"code\":\"1\",\"message\":\"ofd验真请求发送成功\",\"result\":\"VT2\"}");

        mvc.perform(asUser(post(PHOENIX + "/invoice/task/ofd-verify"), "{\"fileEncode\":\"b2Zk\",\"verifyUserName\":\"王验\"}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.taskId").value("VT2"));

        assertThat(sent("POST " + MANAGE + "/invoice/verify/ofd").read("$.userInfo.userName", String.class)).isEqualTo("王验");
    }

    /**
     * The auth-service path carries the tenant id 8801. The numeric result 502 is returned as the
     * string "502". An xcode not starting with EL is refused before any call.
     */
    @Test
    void sendAuthNeedsAnElConfigCode() throws Exception {
        gateway("POST /api/8801/purchaser-auth-service/invoice/insertCheckRecord", "{\"code\":1,\"message\":\"成功\",\"result\":502}");

        mvc.perform(asUser(post(PHOENIX + "/invoice/action/send-auth"), "{\"xcode\":\"EL01\",\"tenantCode\":\"T8801\","
                        + "\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\",\"authUse\":\"1\"}"))
                .andExpect(jsonPath("$.result").value("502"));
        mvc.perform(asUser(post(PHOENIX + "/invoice/action/send-auth"), "{\"xcode\":\"X1\",\"invoiceNo\":\"10000001\"}"))
                .andExpect(jsonPath("$.message").value("xcode必须已EL开头"));
    }

    /**
     * Same pattern as invoice send-auth, but against the auth service's customs-payment record
     * endpoint.
     */
    @Test
    void customsPaymentSendAuthRegistersTheRecord() throws Exception {
        gateway("POST /api/8801/purchaser-auth-service/customs-payment/insertCheckRecord", "{\"code\":1,\"message\":\"成功\",\"result\":602}");

        mvc.perform(asUser(post(PHOENIX + "/customsPayment/action/send-auth"),
                        "{\"tenantCode\":\"T8801\",\"customsPaymentNo\":\"31012026100001\",\"authUse\":\"1\"}"))
                .andExpect(jsonPath("$.result").value("602"));
    }

    /**
     * The main service returns both items, and the adapter pages them itself. Page 2 with size 1
     * keeps only the second item (螺母) while total stays 2. The item createTimes come with and
     * without fractional seconds.
     */
    @Test
    void queryItemsCutsThePageAndReadsTheMainServicesTimes() throws Exception {
        gateway("POST " + MANAGE + "/match/invoice-detail/action/query", "{\"code\":\"1\",\"message\":\"成功\",\"result\":[{\"invoiceItemList\":["
                + "{\"id\":1,\"cargoName\":\"螺丝\",\"createTime\":\"2026-12-17T11:18:36.672\"},"
                + "{\"id\":2,\"cargoName\":\"螺母\",\"createTime\":\"2026-12-17T11:18:36\"}]}]}");

        mvc.perform(asUser(post(PHOENIX + "/invoice/queryItems"), "{\"invoiceId\":7,\"pageDomain\":{\"pageNum\":2,\"pageSize\":1}}"))
                .andExpect(jsonPath("$.result.total").value(2))
                .andExpect(jsonPath("$.result.rows.length()").value(1))
                .andExpect(jsonPath("$.result.rows[0].cargoName").value("螺母"))
                .andExpect(jsonPath("$.result.rows[0].createTime").isNotEmpty());
    }

    /**
     * The function-config reply is a failure (code "0"), and the listing must still go on.
     */
    @Test
    void listInvoiceMapsTheViewsForTheOldPool() throws Exception {
        gateway("GET " + MANAGE + "/config/getFunctionConfig", "{\"code\":\"0\",\"message\":\"失败\",\"result\":\"\"}");
        gateway("POST " + MANAGE + "/invoice/queryInvoices", "{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"data\":[{\"id\":7,"
                + "\"invoiceNo\":\"10000001\",\"verifyStatus\":\"1\",\"paperDrewDate\":\"2026-12-01T00:00:00\"},{\"id\":8,\"invoiceNo\":\"10000002\"}],\"total\":2}}");

        // Row 0's verifyStatus "1" is answered as veriStatus 4. Row 1, which has none, gets 0. The
        // ISO date-time is reformatted to eight-digit yyyyMMdd.
        mvc.perform(asUser(post(PHOENIX + "/invoice/action/listInvoice"),
                        "{\"purchaserTaxNo\":\"P1\",\"verifyStatus\":4,\"pageDomain\":{\"pageNum\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.result.rows[0].veriStatus").value(4))
                .andExpect(jsonPath("$.result.rows[0].paperDrewDate").value("20261201"))
                .andExpect(jsonPath("$.result.rows[1].veriStatus").value(0));

        // The request's verifyStatus 4 becomes the second condition, coded verify_status.
        assertThat(sent("POST " + MANAGE + "/invoice/queryInvoices").read("$.conditions[1]", Map.class))
                .containsEntry("code", "verify_status");
    }

    /**
     * updateValue is written to biz_tag1.
     */
    @Test
    void businessTagIsTheFirstTagField() throws Exception {
        gateway("PATCH " + MANAGE + "/invoice/updateInvoiceByNo", DONE);

        mvc.perform(asUser(post(PHOENIX + "/invoice/updateBusinessTagByNo"),
                        "{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\",\"updateValue\":\"重点\"}"))
                .andExpect(jsonPath("$.code").value(1));

        assertThat(sent("PATCH " + MANAGE + "/invoice/updateInvoiceByNo").read("$.fields.biz_tag1", String.class)).isEqualTo("重点");
    }

    /**
     * Again the view is chosen by number and code, so id 7 is returned, not the first row's id 8.
     */
    @Test
    void invoiceViewByNoCodeIsTheViewOfThatNumberAndCode() throws Exception {
        gateway("POST " + MANAGE + "/invoice/queryInvoices", VIEWS);

        mvc.perform(asUser(post(PHOENIX + "/invoice/getInvoiceViewByNoCode"), "{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\"}"))
                .andExpect(jsonPath("$.result.id").value(7));
    }
}
