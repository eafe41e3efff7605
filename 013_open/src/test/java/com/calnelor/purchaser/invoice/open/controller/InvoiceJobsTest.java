/*
 * Drives the open service's invoice endpoints and checks how each one renames fields on the way to
 * the main service's manage API and maps its replies back. Every test stubs the manage path with
 * gateway, calls the open endpoint, and reads the forwarded body with sent. Open field names such
 * as turnOutStatus or sellerTaxNo are sent in store names such as turn_out_status or
 * seller_tax_no, and some do not follow a plain snake-case rule, as remark becoming invoice_remark
 * shows. Main service failures with code "0" or "-1" reach the caller as code "0" with the main
 * service's message. Query and statistics tests stub a failed function config reply so no tenant
 * query config applies.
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
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * The invoice jobs of the open service, each reaching the main service's manage API through the
 * gateway.
 */
class InvoiceJobsTest extends OpenServiceTest {

    /**
     * A failed function config reply with an empty result; stubbing it lets query and statistics
     * run with no tenant-specific query config.
     */
    static final String NO_CONFIG = "{\"code\":\"0\",\"message\":\"失败\",\"result\":\"\"}";
    /**
     * A success reply whose result is null, enough for update endpoints that only report code "1".
     */
    static final String OK = "{\"code\":\"1\",\"message\":\"成功\",\"result\":null}";

    @Test
    void taxRollOutChangesTheTurnOutFieldsThroughUpdateInvoiceByNo() throws Exception {
        gateway("PATCH " + MANAGE + "/invoice/updateInvoiceByNo", OK);

        mvc.perform(asUser(patch(INVOICE + "/invoices/action/update-invoice-tax-roll-out"),
                        "{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\",\"fields\":{\"turnOutStatus\":\"1\",\"turnOutAmount\":\"13.00\"}}"))
                .andExpect(jsonPath("$.code").value("1"));

        DocumentContext sent = sent("PATCH " + MANAGE + "/invoice/updateInvoiceByNo");
        // turnOutStatus and turnOutAmount reach the fields map as turn_out_status and
        // turn_out_amount, with their string values unchanged.
        assertThat(sent.read("$.fields", Map.class)).containsEntry("turn_out_status", "1").containsEntry("turn_out_amount", "13.00");
        assertThat(sent.read("$.userInfo.tenantId", Integer.class)).isEqualTo(8801);
    }

    @Test
    void updateByNoSendsTheFieldsInTheStoresNames() throws Exception {
        // The stubbed reply is a refusal with code "0", so this test checks that a refusal is
        // passed back as it came.
        gateway("PATCH " + MANAGE + "/invoice/updateInvoiceByNo",
                "{\"code\":\"0\",\"message\":\"该字段不在允许修改的字段范围内\",\"result\":null}");

        mvc.perform(asUser(patch(INVOICE + "/invoices/action/update-invoice-by-no"),
                        "{\"invoiceNo\":\"10000001\",\"fields\":{\"remark\":\"x\"}}"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.message").value("该字段不在允许修改的字段范围内"));

        // remark is sent as invoice_remark, not remark, so the renaming follows a field table
        // rather than only case conversion.
        assertThat(sent("PATCH " + MANAGE + "/invoice/updateInvoiceByNo").read("$.fields.invoice_remark", String.class)).isEqualTo("x");
    }

    @Test
    void updateByConditionSendsTheConditions() throws Exception {
        gateway("PATCH " + MANAGE + "/invoice/updateInvoiceByCondition", OK);

        mvc.perform(asUser(patch(INVOICE + "/invoices"),
                        "{\"conditions\":[{\"field\":\"sellerTaxNo\",\"conditionOP\":\"eq\",\"value\":\"S1\"}],\"fields\":{\"bizTag2\":\"B2\"}}"))
                .andExpect(jsonPath("$.code").value("1"));

        DocumentContext sent = sent("PATCH " + MANAGE + "/invoice/updateInvoiceByCondition");
        // The single value S1 is sent as a one-element list, the operator as operation, and
        // sellerTaxNo as seller_tax_no.
        assertThat(sent.read("$.conditions[0]", Map.class)).containsEntry("code", "seller_tax_no").containsEntry("operation", "eq")
                .containsEntry("value", List.of("S1"));
        // bizTag2 becomes biz_tag2, the digit staying attached to the preceding word.
        assertThat(sent.read("$.fields.biz_tag2", String.class)).isEqualTo("B2");
    }

    @Test
    void getInvoiceNumbersTheItemsWithoutRowNumbers() throws Exception {
        // The first item has no rowNum and the second has 5.
        gateway("POST " + MANAGE + "/invoice/queryInvoice", "{\"code\":\"1\",\"message\":\"成功\",\"result\":{"
                + "\"invoiceView\":{\"id\":7,\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\",\"sellerName\":\"卖方\"},"
                + "\"invoiceItemList\":[{\"cargoName\":\"螺丝\"},{\"cargoName\":\"螺母\",\"rowNum\":5}]}}");

        // The invoiceView fields are lifted to the top of result, and the items become details
        // with cargoName renamed itemName; the missing rowNum becomes 1, the position of that
        // item, while the given 5 is kept.
        mvc.perform(asUser(get(INVOICE + "/invoices").param("invoiceCode", "3100000001").param("invoiceNo", "10000001")))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.sellerName").value("卖方"))
                .andExpect(jsonPath("$.result.details[0].itemName").value("螺丝"))
                .andExpect(jsonPath("$.result.details[0].rowNum").value(1))
                .andExpect(jsonPath("$.result.details[1].rowNum").value(5));
    }

    @Test
    void queryMapsTheViewsOfThePage() throws Exception {
        gateway("GET " + MANAGE + "/config/getFunctionConfig", NO_CONFIG);
        // The main service returns purchaserTaxNo, which the open reply renames buyerTaxNo.
        gateway("POST " + MANAGE + "/invoice/queryInvoices", "{\"code\":\"1\",\"message\":\"成功\",\"result\":{"
                + "\"data\":[{\"id\":7,\"invoiceNo\":\"10000001\",\"purchaserTaxNo\":\"P1\"}],\"total\":1,\"pageNo\":1,\"pageSize\":10}}");

        mvc.perform(asUser(post(INVOICE + "/invoices/action/query"),
                        "{\"conditions\":[{\"field\":\"buyerTaxNo\",\"conditionOP\":\"eq\",\"value\":\"P1\"}],\"page\":{\"pageNo\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.total").value(1))
                .andExpect(jsonPath("$.result.data[0].buyerTaxNo").value("P1"));

        assertThat(sent("POST " + MANAGE + "/invoice/queryInvoices").read("$.conditions[0].code", String.class)).isEqualTo("purchaser_tax_no");
    }

    @Test
    void sumItemCargoQuantityHandsOnTheSums() throws Exception {
        gateway("POST " + MANAGE + "/invoice/itemCargoSumQuantity",
                "{\"code\":\"1\",\"message\":\"成功\",\"result\":[{\"cargoName\":\"螺丝\",\"quantity\":\"10\"}]}");

        mvc.perform(asUser(post(INVOICE + "/invoices/action/sum-item-cargo-quantity"),
                        "{\"paperDrewDateStart\":\"20261101\",\"paperDrewDateEnd\":\"20261231\",\"purchaserTaxNo\":\"P1\",\"cargoNames\":[\"螺丝\"]}"))
                .andExpect(jsonPath("$.result[0].quantity").value("10"));

        // the main service's failure reply (CommonResponse.Fail)
        gateway("POST " + MANAGE + "/invoice/itemCargoSumQuantity", "{\"code\":\"-1\",\"message\":\"开票日期范围不能超过365天\",\"result\":null}");
        mvc.perform(asUser(post(INVOICE + "/invoices/action/sum-item-cargo-quantity"),
                        "{\"paperDrewDateStart\":\"20241101\",\"paperDrewDateEnd\":\"20261231\",\"purchaserTaxNo\":\"P1\",\"cargoNames\":[\"螺丝\"]}"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.message").value("开票日期范围不能超过365天"));
    }

    @Test
    void saveHandsTheInvoicesToTheMainService() throws Exception {
        gateway("POST " + MANAGE + "/invoice/saveInvoices", "{\"code\":\"1\",\"message\":\"接收发票数据成功\","
                + "\"result\":{\"successResult\":[\"10000001\"],\"failResult\":[]}}");

        mvc.perform(asUser(post(INVOICE + "/invoices/action/save"),
                        "{\"invoices\":[{\"invoiceMain\":{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\"}}]}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.successResult[0]").value("10000001"));

        // Invoices are forwarded with their structure unchanged, and userInfo carries the tenant
        // code of the asUser caller.
        DocumentContext sent = sent("POST " + MANAGE + "/invoice/saveInvoices");
        assertThat(sent.read("$.invoices[0].invoiceMain.invoiceNo", String.class)).isEqualTo("10000001");
        assertThat(sent.read("$.userInfo.tenantCode", String.class)).isEqualTo("T8801");

        // the main service's failure reply (CommonResponse.Fail) when no invoice is valid
        gateway("POST " + MANAGE + "/invoice/saveInvoices", "{\"code\":\"-1\",\"message\":\"接收发票数据失败\","
                + "\"result\":{\"successResult\":[],\"failResult\":[{\"message\":\"发票代码不能为空\",\"invoiceNo\":\"10000002\"}]}}");
        // Even though the reply's result lists the failing invoice, the caller only sees code "0"
        // and the top-level message.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/save"), "{\"invoices\":[{\"invoiceMain\":{\"invoiceNo\":\"10000002\"}}]}"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.message").value("接收发票数据失败"));
    }

    @Test
    void retreatSendsTheTenantCode() throws Exception {
        gateway("POST " + MANAGE + "/invoice/retreat-invoice-by-no", "{\"code\":\"1\",\"message\":\"发票退票操作成功\",\"result\":null}");

        mvc.perform(asUser(post(INVOICE + "/invoices/action/retreat-invoice-by-no"), "{\"invoiceNo\":\"24312000000000000001\"}"))
                .andExpect(jsonPath("$.message").value("发票退票操作成功"));

        // Unlike the update endpoints, retreat sends the tenant code as a top-level field.
        assertThat(sent("POST " + MANAGE + "/invoice/retreat-invoice-by-no").read("$.tenantCode", String.class)).isEqualTo("T8801");
    }

    @Test
    void statisticsAsksTheAuthStatisticsWithOneConditionGroup() throws Exception {
        gateway("GET " + MANAGE + "/config/getFunctionConfig", NO_CONFIG);
        gateway("POST " + MANAGE + "/auth/invoice/action/statistics", "{\"code\":\"1\",\"message\":\"成功\","
                + "\"result\":[{\"fieldName\":\"amountWithTax\",\"fieldValue\":\"339.00\",\"result\":\"SUM\"}]}");

        mvc.perform(asUser(post(INVOICE + "/invoices/action/statistics"),
                        "{\"conditions\":[{\"field\":\"sellerTaxNo\",\"conditionOP\":\"eq\",\"value\":\"S1\"}],"
                                + "\"statisticsFields\":[{\"fieldName\":\"amountWithTax\",\"statisticsType\":\"SUM\"}]}"))
                .andExpect(jsonPath("$.result[0].fieldValue").value("339.00"));

        // The flat conditions are wrapped into a single group, conditionsList[0].fields, with
        // store names, and the body also carries tenantId and a non-blank boId.
        DocumentContext sent = sent("POST " + MANAGE + "/auth/invoice/action/statistics");
        assertThat(sent.read("$.conditionsList[0].fields[0].code", String.class)).isEqualTo("seller_tax_no");
        assertThat(sent.read("$.tenantId", Integer.class)).isEqualTo(8801);
        assertThat(sent.read("$.boId", String.class)).isNotBlank();
    }

    @Test
    void queryByIdsDropsTheItemsWhenNoDetailIsAsked() throws Exception {
        gateway("POST " + MANAGE + "/match/invoice-detail/action/query", "{\"code\":\"1\",\"message\":\"成功\",\"result\":["
                + "{\"invoiceView\":{\"id\":7,\"invoiceNo\":\"10000001\"},\"invoiceItemList\":[{\"cargoName\":\"螺丝\"}]}]}");

        // With hasDetail false the invoice items returned by the main service are left out of the
        // reply, and only the view fields such as invoiceNo remain.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/query-by-ids"), "{\"invoiceIds\":[7],\"hasDetail\":false}"))
                .andExpect(jsonPath("$.result[0].invoiceNo").value("10000001"))
                .andExpect(jsonPath("$.result[0].details").doesNotExist());

        DocumentContext sent = sent("POST " + MANAGE + "/match/invoice-detail/action/query");
        // The ids are forwarded as a list of numbers together with the caller's tenantId.
        assertThat(sent.read("$.invoiceIds", List.class)).containsExactly(7);
        assertThat(sent.read("$.tenantId", Integer.class)).isEqualTo(8801);
    }

    @Test
    void queryItemsByIdsGivesTheItemsOfEveryInvoice() throws Exception {
        gateway("POST " + MANAGE + "/match/invoice-detail/action/query", "{\"code\":\"1\",\"message\":\"成功\",\"result\":["
                + "{\"invoiceItemList\":[{\"id\":1,\"cargoName\":\"螺丝\"}]},{\"invoiceItemList\":[{\"id\":2,\"cargoName\":\"螺母\"}]}]}");

        // The items of both invoices are joined into one flat list of two, in invoice order, so
        // the second entry is the item of invoice 8.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/query-items-by-ids"), "{\"invoiceIds\":[7,8]}"))
                .andExpect(jsonPath("$.result.length()").value(2))
                .andExpect(jsonPath("$.result[1].cargoName").value("螺母"));
    }

    @Test
    void pushSendsTheListAsIs() throws Exception {
        gateway("POST " + MANAGE + "/invoice/pushInvoices", "{\"code\":\"1\",\"message\":\"推送成功\","
                + "\"result\":{\"successResult\":[\"10000001\"],\"failResult\":[]}}");

        // The global push endpoint is called without asUser, and the list body is forwarded as a
        // bare JSON array.
        mvc.perform(post(GLOBAL + "/invoices/action/push").contentType(MediaType.APPLICATION_JSON)
                        .content("[{\"tenantCode\":\"T8801\",\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\"}]"))
                .andExpect(jsonPath("$.result.successResult[0]").value("10000001"));

        assertThat(sent("POST " + MANAGE + "/invoice/pushInvoices").read("$[0].invoiceNo", String.class)).isEqualTo("10000001");
    }
}
