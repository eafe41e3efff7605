/*
 * Runs the invoice controllers against stubbed gateway answers, then checks both the answer and
 * what the service sent downstream or queued. The tests cover a check that stores a record and
 * queues it, an entry and its result by task, and a cached auth count. They also cover verify and
 * ofd verify task numbers, and verify results by task id on two routes, including how downstream
 * failure codes come back.
 */
package com.calnelor.purchaser.invoice.open.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.calnelor.purchaser.invoice.open.testsupport.OpenServiceTest;
import com.calnelor.xplat.aws.sqs.SqsService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Certification, entry and verification jobs: the auth service keeps the check records, the main
 * service enters, verifies and answers a verification's result by its task.
 */
class AuthAndVerifyJobsTest extends OpenServiceTest {

    /**
     * Path prefix of the auth service's stubbed endpoints; entry and verify go through MANAGE
     * instead.
     */
    static final String AUTH = "/api/8801/purchaser-auth-service";

    @Autowired
    SqsService sqsService;

    @Test
    void checkRegistersTheRecordAndQueuesTheRequest() throws Exception {
        gateway("POST " + AUTH + "/invoice/insertCheckRecord", "{\"code\":1,\"message\":\"成功\",\"result\":501}");

        // Only an invoice number is given, with tax period and auth use. The answer hands back the
        // record id 501.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/check"),
                        "{\"invoiceNo\":\"24312000000000000001\",\"taxPeriod\":\"202612\",\"authUse\":\"1\"}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result").value("501"));

        // With no invoice code in the request, the stored record's invoiceCode is the text 全电发票.
        assertThat(sent("POST " + AUTH + "/invoice/insertCheckRecord").read("$.invoiceCode", String.class)).isEqualTo("全电发票");
        // The queued message must carry the same id 501 as checkRecordId, which ties it to the
        // stored record.
        assertThat(sqsService.keptMessages("purchaser-openapi-invoice-auth-request-queue"))
                .anyMatch(m -> "501".equals(JSON.parseObject(m.getBody()).getString("checkRecordId")));

        // A non-numeric effectiveTaxAmount such as 1a23 fails with code 0 and a format message
        // naming the field.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/check"),
                        "{\"invoiceNo\":\"24312000000000000001\",\"taxPeriod\":\"202612\",\"authUse\":\"1\",\"effectiveTaxAmount\":\"1a23\"}"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.message").value("可抵扣税额 格式错误"));
    }

    @Test
    void entryHandsBackTheTaskAndItsResult() throws Exception {
        // The manage service answers with a text code "1", unlike the auth service's number; both
        // count as success.
        gateway("POST " + MANAGE + "/invoice/invoiceEntry", "{\"code\":\"1\",\"message\":\"成功\",\"result\":\"TK1\"}");
        gateway("POST " + MANAGE + "/invoice/invoiceEntryResult", "{\"code\":\"1\",\"message\":\"入账成功\",\"result\":"
                + "{\"taskFlag\":true,\"invoiceEntryResult\":{\"invoiceNo\":\"10000001\",\"entryStatus\":\"1\"}}}");

        mvc.perform(asUser(post(INVOICE + "/invoices/task/entry"), "{\"invoiceNo\":\"10000001\",\"entryStatus\":\"1\"}"))
                .andExpect(jsonPath("$.result").value("TK1"));
        // The task id goes in the path and is forwarded in the body as taskId, checked below. The
        // nested result comes back unchanged.
        mvc.perform(asUser(get(INVOICE + "/invoices/result/entry/TK1")))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.taskFlag").value(true))
                .andExpect(jsonPath("$.result.invoiceEntryResult.entryStatus").value("1"));

        assertThat(sent("POST " + MANAGE + "/invoice/invoiceEntryResult").read("$.taskId", String.class)).isEqualTo("TK1");
    }

    @Test
    void authCountAsksTheAuthServiceOnceAndKeepsTheCountAWhile() throws Exception {
        gateway("POST " + AUTH + "/invoice/authTabCount", "{\"code\":1,\"message\":\"成功\",\"result\":3}");

        mvc.perform(asUser(get(INVOICE + "/invoices/auth/count").param("searchId", "77")))
                .andExpect(jsonPath("$.result").value(3));
        // The stub now answers 4, yet the repeated query still gets 3, so the first count was kept
        // for searchId 77.
        gateway("POST " + AUTH + "/invoice/authTabCount", "{\"code\":1,\"message\":\"成功\",\"result\":4}");
        mvc.perform(asUser(get(INVOICE + "/invoices/auth/count").param("searchId", "77")))
                .andExpect(jsonPath("$.result").value(3));
        // A searchId that is not a number is refused with a parameter message.
        mvc.perform(asUser(get(INVOICE + "/invoices/auth/count").param("searchId", "abc")))
                .andExpect(jsonPath("$.message").value("查询参数[searchId]不合法"));
    }

    @Test
    void verifyHandsBackTheTaxTaskNumber() throws Exception {
        gateway("POST " + MANAGE + "/invoice/verify/auto", "{\"code\":\"1\",\"message\":\"验真请求发送成功\",\"result\":\"VT1\"}");

        // The amount is sent as the text 226.00, and the task number VT1 comes back as the plain
        // result.
        mvc.perform(asUser(post(INVOICE + "/invoices/task/verify"),
                        "{\"invoiceNo\":\"24312000000000000001\",\"paperDrewDate\":\"20261202\",\"amountWithTax\":\"226.00\"}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result").value("VT1"));
    }

    @Test
    void ofdVerifyHandsBackTheTaskNumberAndAFailureAsAFailure() throws Exception {
        gateway("POST " + MANAGE + "/invoice/verify/ofd", "{\"code\":\"1\",\"message\":\"ofd验真请求发送成功\",\"result\":\"VT2\"}");
        // ofdEncode carries the encoded file. Here the task number is wrapped as result.taskId,
        // instead of the plain result of the verify call.
        mvc.perform(asUser(post(INVOICE + "/invoices/task/ofd-verify"), "{\"ofdEncode\":\"b2Zk\"}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.taskId").value("VT2"));

        // A downstream -1 becomes this interface's failure code 0, and the downstream message is
        // kept.
        gateway("POST " + MANAGE + "/invoice/verify/ofd", "{\"code\":\"-1\",\"message\":\"ofd文件中未识别到可查验的发票\",\"result\":null}");
        mvc.perform(asUser(post(INVOICE + "/invoices/task/ofd-verify"), "{\"ofdEncode\":\"b2Zk\"}"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.message").value("ofd文件中未识别到可查验的发票"));
    }

    @Test
    void verifyResultByTaskIdAnswersTheVerifiedInvoiceAndAFailureWithItsRemark() throws Exception {
        // The stub sends amounts as JSON numbers and the tax rate as 13%.
        gateway("POST " + MANAGE + "/invoice/verify/items", "{\"code\":\"1\",\"message\":\"查询成功\",\"result\":{\"invoiceView\":"
                + "{\"invoiceNo\":\"75000001\",\"amountWithTax\":339.00,\"taxRate\":\"13%\"},"
                + "\"invoiceItemList\":[{\"cargoName\":\"办公用纸\",\"amountWithTax\":226.00}],\"recogList\":[]}}");
        // The answer renames invoiceView to invoiceMain and invoiceItemList to invoiceDetails. The
        // amount is expected as 339.00 and the rate as 13, without the percent sign.
        mvc.perform(asUser(get(INVOICE + "/invoices/result/verify").param("taskId", "VT1")))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.invoiceMain.amountWithTax").value("339.00"))
                .andExpect(jsonPath("$.result.invoiceMain.taxRate").value("13"))
                .andExpect(jsonPath("$.result.invoiceDetails[0].cargoName").value("办公用纸"));
        // The query parameter taskId is forwarded in the body under the same name.
        assertThat(sent("POST " + MANAGE + "/invoice/verify/items").read("$.taskId", String.class)).isEqualTo("VT1");

        // The adapter route takes a numeric verifyTaskId, forwards it as 12 and answers in the
        // same shape.
        mvc.perform(asUser(post(INVOICE + "/phoenix-adapter/invoice/verify/items"), "{\"verifyTaskId\":12}"))
                .andExpect(jsonPath("$.result.invoiceMain.invoiceNo").value("75000001"))
                .andExpect(jsonPath("$.result.invoiceDetails[0].amountWithTax").value("226.00"));
        assertThat(sent("POST " + MANAGE + "/invoice/verify/items").read("$.verifyTaskId", Long.class)).isEqualTo(12L);

        gateway("POST " + MANAGE + "/invoice/verify/items", "{\"code\":\"-1\",\"message\":\"查无此票:75000099\",\"result\":null}");
        // With a downstream -1, the first route answers with failure code 0 and the downstream
        // message.
        mvc.perform(asUser(get(INVOICE + "/invoices/result/verify").param("taskId", "VT2")))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.message").value("查无此票:75000099"));
        // The adapter route instead keeps the downstream -1, with the same message.
        mvc.perform(asUser(post(INVOICE + "/phoenix-adapter/invoice/verify/items"), "{\"taskId\":\"VT2\"}"))
                .andExpect(jsonPath("$.code").value(-1))
                .andExpect(jsonPath("$.message").value("查无此票:75000099"));
    }
}
