/*
 * Reads seeded invoices back through the query endpoints with MockMvc and checks JSON fields, list
 * sizes and the not-found or validation messages. The operate-log test first creates log entries
 * through the retreat and noRetreat endpoints. The company search also checks the outgoing request
 * captured by the mock server.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * 011's query screens: an invoice's view, images, items, operation log, and the purchaser
 * companies of the user centre.
 */
class InvoiceQueryJobsTest extends ManageJobsTest {

    @Test
    void viewIsReadWithTheValuesOfItsInvoiceRecords() throws Exception {
        // The third argument, "PO-1", must come back as bizOrderNo, and the auth status "2" as
        // authStatus.
        Stored invoice = invoice("51100001", "2", "PO-1");

        mvc.perform(get(API + "/invoice/queryInvoiceView/" + invoice.viewId).header("userinfo", USER))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.invoiceNo").value("51100001"))
                .andExpect(jsonPath("$.result.amountWithTax").value(1130.0))
                .andExpect(jsonPath("$.result.authStatus").value("2"))
                .andExpect(jsonPath("$.result.bizOrderNo").value("PO-1"));
        // View id 1 was never seeded, so the response has code "-1" and the not-found message.
        mvc.perform(get(API + "/invoice/queryInvoiceView/1").header("userinfo", USER))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("发票尚未查到"));
    }

    @Test
    void recogListsOnlyThePicturesOfTheInvoice() throws Exception {
        // Of three stored files only the png and jpg come back, in any order; the pdf is left out.
        Stored invoice = invoice("51100002", "2", null, "file:/a/51100002.png", "file:/a/51100002.pdf", "file:/a/51100002b.jpg");

        mvc.perform(get(API + "/invoice/queryInvoiceRecog/" + invoice.mainId).header("userinfo", USER))
                .andExpect(jsonPath("$.result.length()").value(2))
                .andExpect(jsonPath("$.result[*].recogUrl").value(org.hamcrest.Matchers.containsInAnyOrder(
                        "file:/a/51100002.png", "file:/a/51100002b.jpg")));
    }

    @Test
    void itemsShowTheirTaxRateAsAPercentage() throws Exception {
        Stored invoice = invoice("51100003", "2", null);

        // The seeded invoice has two items; the tax rate is rendered as the string "13%".
        mvc.perform(get(API + "/invoice/queryInvoiceItem/" + invoice.mainId).header("userinfo", USER))
                .andExpect(jsonPath("$.result.length()").value(2))
                .andExpect(jsonPath("$.result[?(@.cargoName=='钢笔')].quantity").value(7))
                .andExpect(jsonPath("$.result[0].taxRate").value("13%"));
    }

    @Test
    void operateLogListsTheNewestOperationFirst() throws Exception {
        Stored invoice = invoice("51100004", "2", null);
        String ids = "{\"invoiceViewIds\":[" + invoice.viewId + "]}";
        // The 5 ms pause keeps the two log entries' times apart, so the newest-first order is
        // decided.
        mvc.perform(post(API + "/invoice/operate/retreat").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON).content(ids));
        Thread.sleep(5);
        mvc.perform(post(API + "/invoice/operate/noRetreat").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON).content(ids));

        // With pageSize 1 only the newest entry, the noRetreat one, is returned, and the operator
        // name comes from the USER header.
        mvc.perform(post(API + "/invoice/queryInvoiceOperateLog").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceViewId\":" + invoice.viewId + ",\"pageNo\":1,\"pageSize\":1}"))
                .andExpect(jsonPath("$.result.length()").value(1))
                .andExpect(jsonPath("$.result[0].operateSummary").value("发票取消退票操作"))
                .andExpect(jsonPath("$.result[0].operateUserName").value("测试用户"));
        // A request without invoiceViewId is rejected with a validation message.
        mvc.perform(post(API + "/invoice/queryInvoiceOperateLog").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"pageNo\":1,\"pageSize\":1}"))
                .andExpect(jsonPath("$.message").value("发票展示对象主键id不能为空"));
    }

    @Test
    void purchaserCompaniesAreFoundByPartOfTheirName() throws Exception {
        // The company service returns one match and last=true, so a single page is enough.
        route(Map.of("/api/global/v2/companies", request -> json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"content\":"
                + "[{\"companyId\":\"51\",\"companyName\":\"测试五零一一公司\",\"taxNum\":\"91310000000005011A\"}],\"last\":true}}")));

        mvc.perform(get(API + "/invoice/queryPurchaserCompany/五零一一").header("userinfo", USER))
                .andExpect(jsonPath("$.result[0].companyName").value("测试五零一一公司"));
        // The search term is sent wrapped in % wildcards, together with the user's tenantId 5011.
        RecordedRequest asked = outsideRequest(r -> r.getPath().startsWith("/api/global/v2/companies"));
        assertThat(asked.getRequestUrl().queryParameter("companyName")).isEqualTo("%五零一一%");
        assertThat(asked.getRequestUrl().queryParameter("tenantId")).isEqualTo("5011");
    }
}
