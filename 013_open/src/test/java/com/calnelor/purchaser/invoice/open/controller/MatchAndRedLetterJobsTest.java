/*
 * Drives the endpoints that match business orders with invoices and that act on red-letter
 * confirmations. Creating a match takes two calls: invoices are first looked up in the main
 * service by number, then the matched pairs go to the matching service with the ids found.
 * Matching replies use numeric codes, and a failing code returns to the caller with a PURCMH
 * prefix. Red-letter requests are forwarded to the purchaser order service under the T8801 tenant,
 * and their replies, including a code "0" refusal, reach the caller with their messages.
 */
package com.calnelor.purchaser.invoice.open.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.purchaser.invoice.open.testsupport.OpenServiceTest;
import com.jayway.jsonpath.DocumentContext;

import org.junit.jupiter.api.Test;

/**
 * Matching orders with invoices (the matching service, the invoices looked up in the main
 * service) and the red-letter confirmations (the purchaser order service).
 */
class MatchAndRedLetterJobsTest extends OpenServiceTest {

    /**
     * Base path of the matching service; its replies carry numeric codes.
     */
    static final String MATCHING = "/api/matching/v1/new-match";
    /**
     * Red-letter base path on the purchaser order service, fixed to the T8801 tenant of the asUser
     * caller.
     */
    static final String RED = "/api/purchaser-order-saas/v1/T8801/red-letter";
    /**
     * Two invoices share the number 10000001 but differ in code, ids 7 and 8, so a lookup by
     * number alone is ambiguous and the code must decide.
     */
    static final String VIEWS = "{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"data\":["
            + "{\"id\":7,\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\"},"
            + "{\"id\":8,\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000099\"}],\"total\":2}}";

    @Test
    void createMatchSendsThePairsWithTheInvoicesFoundByNumberAndCode() throws Exception {
        gateway("POST " + MANAGE + "/invoice/queryInvoices", VIEWS);
        gateway("POST " + MATCHING + "/createMatchByOpenapi", "{\"code\":1,\"message\":\"匹配成功\",\"result\":\"MB1\"}");

        mvc.perform(asUser(post(BIZ_ORDER + "/action/create-match"), "{\"bizOrderNoInvoiceList\":[{\"bizOrderNo\":\"SO-1\","
                        + "\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\",\"matchStatus\":\"2\",\"matchType\":1}]}"))
                .andExpect(jsonPath("$.code").value("1"));

        // The lookup queries invoice_no with the in operator, so one call can cover the numbers of
        // all pairs.
        DocumentContext lookup = sent("POST " + MANAGE + "/invoice/queryInvoices");
        assertThat(lookup.read("$.conditions[0].code", String.class)).isEqualTo("invoice_no");
        assertThat(lookup.read("$.conditions[0].operation", String.class)).isEqualTo("in");
        DocumentContext match = sent("POST " + MATCHING + "/createMatchByOpenapi");
        // Of the two invoices with that number, the one whose code matches the request, id 7, is
        // sent.
        assertThat(match.read("$.invoiceList[0].invoiceId", Long.class)).isEqualTo(7L);
        // The business order number is sent as salesBillNo.
        assertThat(match.read("$.invoiceList[0].salesBillNo", String.class)).isEqualTo("SO-1");
        // sysOrgId carries 8801, the caller's tenant id.
        assertThat(match.read("$.sysOrgId", Long.class)).isEqualTo(8801L);
    }

    @Test
    void createMatchRefusesWhatItCannotMatch() throws Exception {
        gateway("POST " + MANAGE + "/invoice/queryInvoices", VIEWS);

        // matchType 7 is refused with SYSTEM0006.
        mvc.perform(asUser(post(BIZ_ORDER + "/action/create-match"), "{\"bizOrderNoInvoiceList\":[{\"bizOrderNo\":\"SO-1\","
                        + "\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\",\"matchStatus\":\"2\",\"matchType\":7}]}"))
                .andExpect(jsonPath("$.code").value("SYSTEM0006"));
        // Invoice 10000009 is not among the lookup results, so no pair can be built and PURCMH1001
        // is returned.
        mvc.perform(asUser(post(BIZ_ORDER + "/action/create-match"), "{\"bizOrderNoInvoiceList\":[{\"bizOrderNo\":\"SO-1\","
                        + "\"invoiceNo\":\"10000009\",\"invoiceCode\":\"3100000001\",\"matchStatus\":\"2\",\"matchType\":1}]}"))
                .andExpect(jsonPath("$.code").value("PURCMH1001"));
    }

    @Test
    void cancelByBatchNoReportsAnUnknownBatch() throws Exception {
        // The matching service's code 1000 comes back to the caller as PURCMH1000.
        gateway("POST " + MATCHING + "/cancelMatchByOpenapi", "{\"code\":1000,\"message\":\"batchNo不存在\",\"result\":null}");

        mvc.perform(asUser(post(BIZ_ORDER + "/action/cancel-match-by-batchno"), "{\"batchNo\":\"MB9\"}"))
                .andExpect(jsonPath("$.code").value("PURCMH1000"));

        assertThat(sent("POST " + MATCHING + "/cancelMatchByOpenapi").read("$.batchNo", String.class)).isEqualTo("MB9");
    }

    @Test
    void cancelByBizOrderNoSendsItAsTheSalesBill() throws Exception {
        gateway("POST " + MATCHING + "/cancelMatchByOpenapi", "{\"code\":1,\"message\":\"取消匹配成功\",\"result\":[\"MB1\"]}");

        mvc.perform(asUser(post(BIZ_ORDER + "/action/cancel-match-by-bizorderno"), "{\"bizOrderNo\":\"SO-1\"}"))
                .andExpect(jsonPath("$.code").value("1"));

        DocumentContext sent = sent("POST " + MATCHING + "/cancelMatchByOpenapi");
        // The business order number is sent as salesBillNo, with the caller's user id 1 as
        // sysUserId.
        assertThat(sent.read("$.salesBillNo", String.class)).isEqualTo("SO-1");
        assertThat(sent.read("$.sysUserId", Long.class)).isEqualTo(1L);
    }

    @Test
    void queryRedLetterMapsTheConfirmation() throws Exception {
        // The confirmation number is part of the GET path, and the amount is a negative number.
        gateway("GET " + RED + "/RL1", "{\"code\":\"1\",\"message\":\"查询成功\",\"result\":{\"redLetterNumber\":\"RL1\","
                + "\"businessNo\":\"RED-1\",\"amountWithTax\":-113.00}}");

        // The amount stays numeric, -113.0, in the open reply.
        mvc.perform(asUser(get(BIZ_ORDER + "/redLetter/queryRedLetter/RL1")))
                .andExpect(jsonPath("$.result.redLetterNumber").value("RL1"))
                .andExpect(jsonPath("$.result.amountWithTax").value(-113.0));
    }

    @Test
    void claimNeedsGroupAndEmailWhileCancelClaimDoesNot() throws Exception {
        gateway("POST " + RED + "/claim", "{\"code\":\"1\",\"message\":\"认领成功\",\"result\":\"RL1\"}");
        gateway("POST " + RED + "/cancel-claim", "{\"code\":\"1\",\"message\":\"取消认领成功\",\"result\":\"RL1\"}");

        // claim needs group and email; with both present the service's message passes through.
        mvc.perform(asUser(post(BIZ_ORDER + "/redLetter/action/update-red-letter-by-no"),
                        "{\"operateType\":\"claim\",\"redLetterNumber\":\"RL1\",\"group\":\"G1\",\"email\":\"a@b.c\"}"))
                .andExpect(jsonPath("$.message").value("认领成功"));
        // The same claim without email is refused by the open service.
        mvc.perform(asUser(post(BIZ_ORDER + "/redLetter/action/update-red-letter-by-no"),
                        "{\"operateType\":\"claim\",\"redLetterNumber\":\"RL1\",\"group\":\"G1\"}"))
                .andExpect(jsonPath("$.message").value("邮箱不能为空"));
        // cancelClaim needs neither group nor email.
        mvc.perform(asUser(post(BIZ_ORDER + "/redLetter/action/update-red-letter-by-no"),
                        "{\"operateType\":\"cancelClaim\",\"redLetterNumber\":\"RL1\"}"))
                .andExpect(jsonPath("$.message").value("取消认领成功"));
        // operateType is compared case-sensitively, so Claim is refused.
        mvc.perform(asUser(post(BIZ_ORDER + "/redLetter/action/update-red-letter-by-no"),
                        "{\"operateType\":\"Claim\",\"redLetterNumber\":\"RL1\"}"))
                .andExpect(jsonPath("$.message").value("操作类型只能为claim或cancelClaim"));
    }

    @Test
    void applyAndVoidSendThePreApplication() throws Exception {
        gateway("POST " + RED + "/apply", "{\"code\":\"1\",\"message\":\"申请成功\",\"result\":\"RL1\"}");
        // A code "0" refusal for voiding the pre-application, passed back with its message.
        gateway("POST " + RED + "/void-pre-apply", "{\"code\":\"0\",\"message\":\"预申请单已申请红字确认单,不能作废:RL1\",\"result\":null}");

        mvc.perform(asUser(post(BIZ_ORDER + "/redLetter/action/apply-red-letter"), "{\"preApplyRedNo\":\"RED-1\"}"))
                .andExpect(jsonPath("$.result").value("RL1"));
        mvc.perform(asUser(post(BIZ_ORDER + "/redLetter/action/void-pre-apply-red"), "{\"preApplyRedNo\":\"RED-1\"}"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.message").value("预申请单已申请红字确认单,不能作废:RL1"));

        // The pre-application number is forwarded unchanged as preApplyRedNo.
        assertThat(sent("POST " + RED + "/void-pre-apply").read("$.preApplyRedNo", String.class)).isEqualTo("RED-1");
    }
}
